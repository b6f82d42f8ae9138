/*
 * Loads one image file into an ImageView as a square thumbnail. The background step only passes
 * the path through. onPostExecute then has Picasso load the file, resized to mSize on both sides
 * and center-cropped, with a transparent placeholder meanwhile.
 */
package com.galrifen.cleaner.imagefinder;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galrifen.cleaner.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ThumbnailLoader extends AsyncTask<String, Void, String> {


    private int mSize;
    private ImageView imageView;

    public ThumbnailLoader(ImageView imageView, int size){
        this.imageView = imageView;
        this.mSize = size;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Uri image = Uri.fromFile(new File(result));
        RequestCreator creator = Picasso.get().load(image).placeholder(R.drawable.transparent);
        creator.resize(mSize, mSize).centerCrop().into(imageView);
    }


    @Override
    protected String doInBackground(String... strings) {
        return strings[0];
    }


}
