/*
 * Downloads one image from the URL given to the constructor and collects the decoded bitmap in a
 * list, but onPostExecute does nothing with it, so the image is not shown by this class. The
 * constructor also shows a short toast using the supplied Context.
 */
package com.fenlevel.lhbz.biz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class VpBitmapBiz_2 extends AsyncTask<String, String, List<Bitmap>> {
    private URL url;
    private List<Bitmap> list = new ArrayList<Bitmap>();
    private String urlString;
    private Context context;

    public VpBitmapBiz_2(Context contexts, String urlStrings) {
        urlString = urlStrings;
        context = contexts;
        Toast.makeText(context, "jinlaile", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected List<Bitmap> doInBackground(String... params) {
        try {
            url = new URL(urlString);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            Bitmap bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
            // Any exception in the steps above skips this add, so the returned list is then empty.
            list.add(bm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<Bitmap> result) {

    }


}
