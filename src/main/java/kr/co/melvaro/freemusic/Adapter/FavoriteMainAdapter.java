/*
 * Lists favorite categories in list_favoritemain rows, each with a name, an image passed to
 * FavoriteMainActivity.DM.fetchDrawableOnThread, and a menu icon. Tapping a row opens
 * FavoriteActivity with the category's code, name and an action bar title. The menu icon opens a
 * popup built from favorite_context_menu. Delete asks for confirmation, removes the category
 * through MyDatabaseOpenHelper.cateDelete, then calls datarefresh on the activity in faContext.
 * Update opens CategoryUpdateActivity with the category's code, name, image, image code and
 * ACTNAME set to MAINALBUM. The menu icon is hidden when the context's class is named
 * ChartViewActivity.
 */
package kr.co.melvaro.freemusic.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.melvaro.freemusic.CategoryUpdateActivity;
import kr.co.melvaro.freemusic.Data.CategoryListData;
import kr.co.melvaro.freemusic.FavoriteActivity;
import kr.co.melvaro.freemusic.FavoriteMainActivity;
import kr.co.melvaro.freemusic.R;
import kr.co.melvaro.freemusic.Util.MyDatabaseOpenHelper;

public class FavoriteMainAdapter extends ArrayAdapter<CategoryListData> {


    private ArrayList<String> list;
    private LayoutInflater inflater = null;
    private ArrayList<CategoryListData> items;
    CategoryListData fInfo;
    PopupMenu popupMenu;
    private Context context;
    StringBuffer sb;
    String title,videoId,url,publishedAt,sql;
    SQLiteDatabase database;
    Cursor cursor;
    MyDatabaseOpenHelper helper;
    public FavoriteMainAdapter(Context context, int layout, ArrayList<CategoryListData> items) {
        super(context, layout, items);
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // isSelected is static, so building any FavoriteMainAdapter replaces the map that every
        // instance sees.
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }
    /**
     * Puts false for each index; with no items the map stays empty.
     */
    private void initDate() {
        for (int i = 0; i < items.size(); i++) {
            getIsSelected().put(i, false);
        }
    }
    public   int getCount() {
        return items.size();
    }

    public CategoryListData getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    public static class ViewHolder {
        TextView categoryname;
        ImageView cateimg,menuselect;
        FrameLayout clicklinear;
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The hosting screen is told apart by the context's simple class name. The name is read on
        // every bind but is only used when a new row is inflated.
        final String cls_name = context.getClass().getSimpleName().trim();
        fInfo = items.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView =  inflater.inflate(R.layout.list_favoritemain, null);
            holder.categoryname = (TextView)convertView.findViewById(R.id.categoryname);
            holder.cateimg = (ImageView)convertView.findViewById(R.id.cateimg);
            holder.clicklinear = (FrameLayout)convertView.findViewById(R.id.clicklinear);
            holder.menuselect = (ImageView)convertView.findViewById(R.id.menuselect);
            // Done only on inflation; reused rows come from this same adapter and context, so they
            // already carry the right visibility.
            if(cls_name.equals("ChartViewActivity")) holder.menuselect.setVisibility(View.GONE);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();
        holder.categoryname.setText(fInfo.getccatename());
        // Name and image are set on every bind, so a recycled row shows the current category
        // rather than the one it held before.
        FavoriteMainActivity.DM.fetchDrawableOnThread(fInfo.getccateimg(), holder.cateimg);
        // New listeners replace the old ones on each bind. They read items.get(position) at click
        // time rather than fInfo, which by then holds the last-bound row.
        holder.clicklinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, FavoriteActivity.class);

                intent.putExtra("cateCode", items.get(position).getccatecode());
                intent.putExtra("cateName", items.get(position).getccatename());
                // The title comes from a string resource, so it follows the app's localized
                // strings.
                intent.putExtra("actbarname", context.getResources().getString(R.string.action_bar_favormain));
                context.startActivity(intent);
            }
        });
        holder.menuselect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh popup is built on every tap and kept in the popupMenu field, replacing
                // any earlier one.
                popupMenu = new PopupMenu(context, v);
                popupMenu.getMenuInflater().inflate(R.menu.favorite_context_menu, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        int id = item.getItemId();
                        switch(id) {

                            case R.id.delete:
                                // setCancelable(false) means the dialog closes only through a
                                // button. The positive button, labeled with app_closebanner_no,
                                // just dismisses; the delete runs from the negative button,
                                // labeled with app_closebanner_yes.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle(context.getResources().getString(R.string.app_delete_message)).setMessage(context.getResources().getString(R.string.app_alert_delete)).setCancelable(false).setPositiveButton(context.getResources().getString(R.string.app_closebanner_no), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(context.getResources().getString(R.string.app_closebanner_yes), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // A new helper opens the MyfavoriteMusicListb database at
                                        // the version stored in R.integer.databaseversion. The
                                        // delete runs before datarefresh, so the activity
                                        // refreshes only after the row is gone from the database.
                                        helper = new MyDatabaseOpenHelper(context, "MyfavoriteMusicListb", null,  context.getResources().getInteger(R.integer.databaseversion));
                                        database = helper.getWritableDatabase();

                                        helper.cateDelete(database, items.get(position).getccatecode());

                                        ((FavoriteMainActivity)FavoriteMainActivity.faContext).datarefresh();
                                    }
                                });

                                builder.create().show();
                                // Returning true tells PopupMenu the click was handled.
                                return true;

                            case R.id.update:
                                Intent intent = new Intent(context, CategoryUpdateActivity.class);

                                intent.putExtra("cateCode", items.get(position).getccatecode());
                                intent.putExtra("cateName", items.get(position).getccatename());
                                intent.putExtra("cateImg", items.get(position).getccateimg());
                                intent.putExtra("cateImgcode", items.get(position).getccateimgcode());
                                intent.putExtra("actbarname", context.getResources().getString(R.string.action_bar_favormain));
                                // ACTNAME is passed as the fixed value MAINALBUM alongside the
                                // category fields.
                                intent.putExtra("ACTNAME", "MAINALBUM");
                                context.startActivity(intent);

                                popupMenu.dismiss();
                                return true;
                        }
                        // Any other menu id is left unhandled, and false reports that to
                        // PopupMenu.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

        return convertView;
    }
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        // Replacing the static map here affects every FavoriteMainAdapter, since all of them read
        // the same field.
        FavoriteMainAdapter.isSelected = isSelected;
    }

    private static HashMap<Integer, Boolean> isSelected;
}
