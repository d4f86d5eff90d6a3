/*
 * Downloads one image on a background thread and shows it, passed through Bitmaputil.zoomImage
 * with 30.0 and 30.0, in the CircleImageView given at construction. doInBackground ignores its
 * params and reads the URL stored by the constructor. The result list holds at most one bitmap,
 * and any exception leaves it empty so onPostExecute returns without touching the view.
 */
package com.fenlevel.lhbz.biz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.fenlevel.lhbz.utils.Bitmaputil;
import com.fenlevel.lhbz.utils.CircleImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class VpBitmapBiz_1 extends AsyncTask<String, String, List<Bitmap>> {
    private URL url;
    private List<Bitmap> list = new ArrayList<Bitmap>();
    private String urlString;
    private Context context;
    private CircleImageView circleImageView1;


    public VpBitmapBiz_1(Context contexts, String urlStrings, CircleImageView circleImageView) {
        urlString = urlStrings;
        context = contexts;
        circleImageView1 = circleImageView;
    }


    @Override
    protected List<Bitmap> doInBackground(String... params) {
        try {
            list.clear();
            url = new URL(urlString);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            Bitmap bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
            // Reached only when every step above succeeded; an exception jumps past it and leaves
            // the list empty.
            list.add(bm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<Bitmap> result) {
        //下载失败时没有图片
        if (result.isEmpty()) {
            return;
        }
        // Only the first and only element is used.
        Bitmap bts = Bitmaputil.zoomImage(result.get(0), 30.0, 30.0);
        circleImageView1.setImageBitmap(bts);

    }


}
