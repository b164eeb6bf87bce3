/*
 * onCreate reads the page texts from R.array.intro_pages and gives the pager an adapter that
 * inflates one TextView per text. A page change sets the button to intro_start on the last page
 * and to intro_next elsewhere. A click moves one page on, or from the last page opens
 * MusicMainActivity and finishes this screen so Back does not return to the intro.
 */
package kr.co.melvaro.freemusic.viewpager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import kr.co.melvaro.freemusic.MusicMainActivity;
import kr.co.melvaro.freemusic.R;

/**
 * The intro shown on the first run: one page per R.array.intro_pages entry. The button moves to
 * the next page, and on the last one opens the main screen.
 */
public class ViewpagerMain extends AppCompatActivity {

    private ViewPager viewPager;
    private Button btnNext;
    private String[] pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        pages = getResources().getStringArray(R.array.intro_pages);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        btnNext = (Button) findViewById(R.id.btn_next);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // With an empty array there are no pages, and the first click opens the main
                // screen, since next is 1 and 1 is not below 0.
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own view, because instantiateItem returns the TextView
                // it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // attachToRoot is false because the next lines add the page themselves; with true,
                // inflate would return the container and the TextView cast would fail.
                TextView page = (TextView) getLayoutInflater().inflate(R.layout.intro_page, container, false);
                page.setText(pages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                btnNext.setText(position == pages.length - 1 ? R.string.intro_start : R.string.intro_next);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with three pages: on page 1 next is 2 and the pager moves on; on page 2
                // next is 3, equal to the length, so the main screen opens.
                int next = viewPager.getCurrentItem() + 1;
                if (next < pages.length) {
                    viewPager.setCurrentItem(next);
                } else {
                    startActivity(new Intent(getApplicationContext(), MusicMainActivity.class));
                    finish();
                }
            }
        });
    }
}
