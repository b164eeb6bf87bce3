package kr.co.melvaro.freemusic;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startReachesMainScreenWithChartGroups() {
        MusicMainActivity main = startApp();
        TextView first = (TextView) row((android.widget.ListView) main.findViewById(R.id.musicmainlv), 0).findViewById(R.id.topmaintext3);
        assertEquals("K-Pop", first.getText().toString());
    }
}
