/*
 * Carries out device-side actions through the activity captured when the singleton is first
 * created: vibrating, opening a URI, sharing text or a screenshot, and showing a player's avatar.
 * shareScreenShot copies a JPEG from the proxy's writable path into a folder on external storage
 * and shares it. If that copy fails, it falls back to the text-only share. loadPlayerImage caches
 * each avatar as a file named by the player ID under the same writable path. It reads the file
 * when one exists and otherwise fetches the image and writes it there.
 */
package com.lannolin.androidframework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.widget.ImageView;

import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.multiplayer.Participant;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class BasicServices{
	private Activity activity;
	private static BasicServices instance = null;

	/**
	 * FrameworkInit.init must have run first, because the activity is read from FrameworkInit only
	 * once, on first creation.
	 */
	public static BasicServices getInstance() {
		if (instance == null) {
			instance = new BasicServices();
			instance.setActivity(FrameworkInit.getInstance().getActivity());
		}

		return instance;
	}

	public void setActivity(Activity _activity) {
		activity = _activity;
	}

	public void doVibrate(int milliseconds) {
		Vibrator v = (Vibrator) activity
				.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(milliseconds);
	}

	public void gotoLink(String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(browserIntent);
	}

	public void share() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		// The shared text is the app name plus a store page URL built from the package name;
		// shareScreenShot sends the same text alongside the image.
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Try out '"+Helper.getAppName()+"'. https://play.google.com/store/apps/details?id="+Helper.getPackageName());
		sendIntent.setType("text/plain");
		activity.startActivity(sendIntent);
	}

	public void shareScreenShot(){

		// The screenshot is expected at this path. If the file is absent, decodeFile returns null,
		// the compress call below then fails, and the catch falls back to share().
		String filename = FrameworkInit.getInstance().proxy.getWritablePath()+"/screenshot.jpg";
		Log.i("ScreenShot", "Filename is : "+filename);
		Bitmap imageBitmap = BitmapFactory.decodeFile(filename);

		File root = Environment.getExternalStorageDirectory();
		String fileName = "screenshot.jpg";
		String filePath = root.getAbsolutePath()+"/ExampleStudio/";
		File filepathData=new File(filePath);
		try
		{
			// This runs only when the folder does not exist yet; the file it writes holding "0" is
			// overwritten by the JPEG below.
			if (!filepathData.exists())
			{
				filepathData.mkdirs();
				filepathData.createNewFile();	  
				FileWriter fw=new FileWriter(filePath+fileName);
				BufferedWriter out=new BufferedWriter(fw);
				String toSave = String.valueOf(0);
				out.write(toSave);
				out.close();
			}
		}
		catch (IOException e) 
		{
			Log.i("Screenshot", "Screenshot Error : "+e.getMessage());
		}
		catch(Exception e)
		{
			Log.i("Screenshot", "Screenshot Error : "+e.getMessage());
		}

		File file = new File(filePath+fileName);
		try
		{
			file.createNewFile();
			try (FileOutputStream ostream=new FileOutputStream(file)) {
				// Quality 100 is the maximum JPEG quality; the try-with-resources closes the
				// stream even if compress throws.
				imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
			}

		}
		catch (Exception e)
		{
			// No image to share (e.g. the screenshot is missing): the text alone is shared.
			Log.i("Screenshot", "Screenshot Error : "+e.getMessage());
			share();
			return;
		}
		Uri photoUri = Uri.fromFile(file);
		Intent shareIntent=new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "Try out '"+Helper.getAppName()+"'. https://play.google.com/store/apps/details?id="+Helper.getPackageName());
		shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
		activity.startActivity(Intent.createChooser(shareIntent, "Share image using"));	
	}

	public void doGPlus() {
		Intent intent = new Intent(activity, GooglePlusOne.class);
		activity.startActivity(intent);
	}

	/**
	 * A BitmapDrawable hands back its own bitmap. Any other drawable is rendered into a new
	 * ARGB_8888 bitmap sized by its intrinsic width and height.
	 */
	private Bitmap getBitmap(Drawable drawable) {
		Bitmap bitmap;

		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}
	
	public void loadPlayerImage(final Activity activity, final Participant player, final ImageView image){
		// The cache key is the player's ID when the participant has a Player, otherwise the
		// participant ID. It is appended to the writable path with no separator added.
		final String playerID = player.getPlayer() == null ? player.getParticipantId() : player.getPlayer().getPlayerId();
		final String writablePath = FrameworkInit.getInstance().proxy.getWritablePath()+playerID;
		
		try{
			File file = new File(writablePath);
			// When a cached file exists, the method returns here even if decoding fails, so no
			// fresh download is attempted for that player.
			if(file.exists()){
				Bitmap OutImage = BitmapFactory.decodeFile(writablePath);
				if(OutImage != null){
					if(image != null){
						image.setImageBitmap(OutImage);
					}
				}
				return;
			}
		}
		catch(Exception e){
			Log.e("Bitmap Saving", "Bitmap Error  : " +e.getMessage());
		} 
			
		// The load is started on the UI thread; the callback both shows the drawable and writes a
		// PNG copy to the cache path for the next call.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ImageManager mgr = ImageManager.create(activity);
				mgr.loadImage(new ImageManager.OnImageLoadedListener(){
					@Override
					public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable) {
						if(drawable != null){
							final Bitmap bitmap = getBitmap(drawable);
							if (image != null)
							{
								image.setImageDrawable(drawable);
							}
							
							if(bitmap != null){
								try{
									File file = new File(writablePath);
								    FileOutputStream fos = new FileOutputStream(file);
								    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
								    fos.close();
								    Log.i("Bitmap Saving", "Saved Bitmap : " + writablePath);
								}
								catch(Exception e){
									Log.e("Bitmap Saving", "Bitmap Error  : " +e.getMessage());
								} 
							}
						}
					}
				}, player.getIconImageUri());
			}
		});
	}
}
