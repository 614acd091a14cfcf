/*
 * Shows an image from a file path passed in the launching intent, turns it in 90-degree steps and
 * saves the current result as a JPEG. onCreate reads the path, and setImage loads a scaled bitmap
 * into the bitmap field. rotateImage replaces that field with its rotated result, and saveImage
 * writes whatever the field holds when it is called. The three buttons are wired to listener
 * classes that receive this activity. The output goes either to the camera folder on external
 * storage or to the app directory, depending on Config.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CollegeRotateActivity extends BaseActivity {
	public final String TAG = CollegeRotateActivity.class.getSimpleName();
	
	private ImageView backButton;
	private ImageView saveButton;
	private LinearLayout rotateButton;
	
	private ImageView imageView;
	private String imagePath;
	private Bitmap bitmap;
    String outputPath;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.college_rotate_activity);
		
		
		// Without extras, imagePath stays null and setImage returns early, leaving the layout's
		// own image in place.
		Intent intent = getIntent();
		if(intent.getExtras() != null)
		   imagePath = intent.getExtras().getString("extra_college_rotate_image_path");

		initViews();
		initListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void initViews() {
        backButton = (ImageView)findViewById(R.id.btn_back);
        saveButton = (ImageView)findViewById(R.id.save);
        imageView = (ImageView) findViewById(R.id.rotate_image);
        rotateButton = (LinearLayout)findViewById(R.id.rotate_btn);
        
        setImage(imagePath);
	}
	
	
	 private void setImage(String imgPath){
	        
	        if(imgPath == null || imgPath.length() == 0)
	            return;
	        
	        // On a failed load, a toast is shown and a placeholder drawable is displayed, but the
	        // bitmap field is still set to the null result.
	        Bitmap localBitmap = BitmapUtils.loadFileScaled(imgPath, true);
	        
	        if(localBitmap != null){
	        	imageView.setImageBitmap(localBitmap);
	        }else{
	            Toast.makeText(this, R.string.pic_loading_failed, Toast.LENGTH_SHORT).show();;
	            imageView.setImageResource(R.drawable.puzzle_template_item_default);
	        }
	        
	        bitmap = localBitmap;
	}
	
	private void initListeners() {
		backButton.setOnClickListener(new RotateBackClickListener(this));
		saveButton.setOnClickListener(new RotateConfirmClickListener(this));
		rotateButton.setOnClickListener(new RotateActionClickListener(this));
	}
	
	public void rotateImage(){
	    
	    // Each call passes 90 and stores the result back, so rotations add up: four calls return
	    // the image to its first orientation. saveImage writes the latest result.
	    bitmap = BitmapUtils.rotateBitmap(bitmap, 90);
        imageView.setImageBitmap(bitmap);
	}
	
	final void saveImage(){
        
        File file = null;
        
        try{
            
        	// The file name is a literal prefix plus the date and time down to the second. Two
        	// saves within the same second therefore get the same name, and the later one replaces
        	// the earlier file.
        	long dateTaken = System.currentTimeMillis();
        	Date date = new Date(dateTaken);
        	SimpleDateFormat dateFormat = new SimpleDateFormat("'SHOW'_yyyyMMdd_HHmmss");
        	String filename = dateFormat.format(date);
        	
        	// The directory follows the album setting in Config, and missing parent directories
        	// are created before writing.
        	boolean useSystemAlbum = Config.getInstance().isSystemAlbum();
        	if (useSystemAlbum) {
        	    outputPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/" + filename + ".jpg";
        	} else {
        	    outputPath = Common.getAppDirPath(this) + "/" + filename + ".jpg";
        	}
        	
        	if(outputPath == null)
                return;
            
            file = new File(outputPath);
            
            File dir = file.getParentFile();
            
            if(dir == null)
                return;
            
            if(!dir.exists())
                dir.mkdirs();
            
        }catch(NullPointerException npe){
            
            LogUtils.debug(TAG, npe.getMessage());
            
            return;
        }
        
        OutputStream fout = null;
        
        try{
            
            fout = new FileOutputStream(file);
            
            if(bitmap == null || bitmap.isRecycled())
                return;
            
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            
            // The media scanner broadcast asks the system to index the new file so that gallery
            // apps list it.
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + outputPath)));
            
        }catch(IOException ioe){
            
            LogUtils.debug(TAG, ioe.getMessage());
        }catch(NullPointerException npe){
            
            LogUtils.debug(TAG, npe.getMessage());
        }
        finally{
            
            // The stream is closed in finally on every path after it is opened, including the
            // early return and the caught exceptions.
            if(fout != null){
                
                try {
                    fout.close();
                }catch (IOException e) {
                    
                    LogUtils.debug(TAG, e.getMessage());
                }
            }
        }
        
    }

}
