/*
 * Shows saved history and bookmark rows as a list of URLs, each row with a delete icon. getView
 * fills a reused or newly inflated row with the URL at that position. A delete click removes the
 * row from the HISTORYBOOKMARK table by its ID, then removes it from the list, then redraws the
 * list.
 */
package com.example.admin.videodownloader.adabter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.admin.videodownloader.R;
import com.example.admin.videodownloader.database.DBHistoryBookmark;
import com.example.admin.videodownloader.model.DBModel;

import java.util.ArrayList;

public class HistoryListAdapter extends BaseAdapter {
    /**
     * Static, so all instances share one inflater, and each constructor replaces it with one from
     * its own context.
     */
    private static LayoutInflater inflater;
    /**
     * The caller's list is held directly, so removals made here also shrink the caller's list.
     */
    private ArrayList<DBModel> filepath = null;
    private Context activity;

    public HistoryListAdapter(Context a,
                              ArrayList<DBModel> filepath) {
        activity = a;
        this.filepath = filepath;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return filepath.size();
    }

    /**
     * Returns the position itself rather than the DBModel at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.list_history, null);
        TextView tv_url = vi.findViewById(R.id.tv_url);
        tv_url.setText(filepath.get(position).getUrl());
        ImageView img_delete = vi.findViewById(R.id.img_delete);
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DBHistoryBookmark db = new DBHistoryBookmark(activity);
                // The model's ID is passed as the only bind argument for "ID = ? ".
                db.deleteById("HISTORYBOOKMARK", "ID = ? ",
                        String.valueOf(filepath.get(position).getId()));
                // The database row is removed before the list entry, and notifyDataSetChanged
                // makes getCount and getView see the shorter list.
                filepath.remove(position);
                HistoryListAdapter.this.notifyDataSetChanged();

            }
        });
        return vi;
    }
}
