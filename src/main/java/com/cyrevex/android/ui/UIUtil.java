package com.cyrevex.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevex.android.AppController;
import com.cyrevex.android.MainActivity;
import com.cyrevex.android.R;
import com.cyrevex.android.bean.Nas;

import java.lang.reflect.Field;

public class UIUtil {

	public static GridLayout getNasView(Nas nas, Context context) {
		// Inflated with no parent. The caller is responsible for attaching the row.
		GridLayout grid = (GridLayout)LayoutInflater.from(context).inflate(R.layout.nas_layout, null);
		TextView txt = grid.findViewById(R.id.countyText);
		txt.setText(nas.getName());
		txt = grid.findViewById(R.id.cityText);
		txt.setText(nas.getCity());
		ImageView img = grid.findViewById(R.id.flagImage);
		// The country code is used as the flag drawable's resource name.
		img.setImageResource(getId(nas.getCountry()));
		
		return grid;
	}
	
	/**
	 * Fills the same fields as getNasView, but on the selected-NAS row that already exists in the
	 * activity layout.
	 */
	public static void updateNasView(Nas nas, MainActivity context) {
		GridLayout grid = context.findViewById(R.id.iSelectedNas);
		TextView txt = grid.findViewById(R.id.countyText);
		txt.setText(nas.getName());
		txt = grid.findViewById(R.id.cityText);
		txt.setText(nas.getCity());
		ImageView img = grid.findViewById(R.id.flagImage);
		img.setImageResource(getId(nas.getCountry()));
	}


	/**
	 * Looks the id up by field name through reflection, so the code must exactly match a drawable
	 * name. An unknown name throws a RuntimeException rather than returning 0.
	 */
	public static int getId(String code) {
	    try {
	        Field idField = R.drawable.class.getDeclaredField(code);
	        return idField.getInt(idField);
	    } catch (Exception e) {
	        throw new RuntimeException("No resource ID found for: "
	                + code + " / " + R.drawable.class, e);
	    }
	}
	
	/**
	 * Stretches the image to the parent's current size. Each axis is scaled separately, so the
	 * aspect ratio is not kept. It must run after layout, because a parent with zero width or
	 * height gives a zero scale. The drawable must be a BitmapDrawable and the layout params must
	 * be GridLayout params.
	 */
	public static void scaleImage(ImageView view)
	{
	    // Get bitmap from the the ImageView.
	    Bitmap bitmap = null;

	    Drawable drawing = view.getDrawable();
	    if (drawing == null) {
	        return; // Checking for null & return
	    }
	    bitmap = ((BitmapDrawable)drawing).getBitmap();

	    // Get current dimensions AND the desired bounding box
	    int width = bitmap.getWidth();

	    int height = bitmap.getHeight();

	    int bounding_x = ((View) view.getParent()).getWidth();
	    int bounding_y = ((View) view.getParent()).getHeight();
	
	    // Scale each axis separately so the image fills the parent's bounds.
	    float xScale = ((float) bounding_x) / width;
	    // Example: a 100x50 bitmap in a 300x300 parent gets x scale 3 and y scale 6, producing a
	    // 300x300 bitmap.
	    float yScale = ((float) bounding_y) / height;
	    
	    // Create a matrix for the scaling and add the scaling data
	    Matrix matrix = new Matrix();
	    matrix.postScale(xScale, yScale);

	    // Create a new bitmap and convert it to a format understood by the ImageView 
	    Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	    // The view is sized from the scaled bitmap's actual dimensions, which come from rounding
	    // the scaled size, not from the bounding box.
	    width = scaledBitmap.getWidth(); // re-use
	    height = scaledBitmap.getHeight(); // re-use
	    BitmapDrawable result = new BitmapDrawable(AppController.getInstance().getMainActivity().getApplicationContext().getResources(), scaledBitmap);

	    // Apply the scaled bitmap
	    view.setImageDrawable(result);

	    // Now change ImageView's dimensions to match the scaled image
	    GridLayout.LayoutParams params = (GridLayout.LayoutParams) view.getLayoutParams();
	    params.width = width;
	    params.height = height;

	    view.setLayoutParams(params);

	}
}
