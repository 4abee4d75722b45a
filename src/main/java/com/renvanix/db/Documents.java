/*
 * Document rows that point to an image file, with row creation, a sent flag and lazy image
 * loading. The create overloads fill the row from Config and the current user, insert it, and
 * return null when the insert id is not positive. createNotInsert builds the same row without
 * saving it. getType resolves and caches a display description. The image getters decode the file
 * at path once and keep the resulting bitmap.
 */
package com.renvanix.db;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;

import com.renvanix.helpers.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Documents extends TableDocuments
{
	/**
	 * Cached description; an empty value means it has not been resolved yet.
	 */
	protected String typeDescription="";
	
	protected Bitmap imgMiniature;
	protected Bitmap img;
	
	public Documents()
	{
		imgMiniature = null;
		img = null;
	}
	
	public String getType(){
		
		String typeDescription;
		// Only a non-empty cached value skips the lookup, so a description that resolves to empty
		// is queried again on every call.
		if (this.typeDescription != null && this.typeDescription.length() > 0)
		{
			typeDescription = this.typeDescription;
		}
		else
		{
			DataSource<Doc_types> dataSource = new DataSource<Doc_types>(Doc_types.class);
			Doc_types dType = dataSource.getById(this.doc_type_id);
			// Type id -1 marks a document that carries its own free-text description. An id with
			// no matching type row also falls back to own_description.
			if (this.doc_type_id == -1){
				this.typeDescription = this.own_description;
			}
			else if (dType != null)
				this.typeDescription = dType.type;
			else
				this.typeDescription = this.own_description;
			
			// A null description is returned to the caller as "", while the field itself can stay
			// null.
			typeDescription=(this.typeDescription==null)?"":this.typeDescription;
		}
			
		return typeDescription;
	}
	
	public static Documents create(String path, int typeId){
		// Delegates with a null description, route point id 0 and no second description.
		return Documents.create(path, typeId, null);
	}
	
	public static Documents create(String path, int typeId, String description){
		return Documents.create(path, typeId, description, 0, null);
	}
	
	public static Documents create(String path, int typeId, String description, int route_collection_point_id, String secondDescription){
		Documents doc = new Documents();
		// With a null description, typeDescription stays "", so getType later resolves it from
		// doc_type_id.
		if (description != null){
			doc.typeDescription = description;
			doc.own_description = description;
		}
		if (secondDescription != null){
			doc.secondDescription = secondDescription;
		}
		doc.path = path;
		doc.creation_date = Config.GetCurrentTimeString();
		doc.doc_type_id = typeId;
		doc.is_sent = 0;
		doc.id = 0;
		doc.terminal_id = Config.GetValue("terminal_id");
		// Requires Config.currentUser to be set and flota_id and firma_id in Config to be numeric;
		// a non-numeric value makes parseInt throw NumberFormatException.
		doc.user_id = Config.currentUser.id;
		doc.flota_id = Integer.parseInt(Config.GetValue("flota_id"));
		doc.firma_id = Integer.parseInt(Config.GetValue("firma_id"));
		doc.id_poo = route_collection_point_id;
		
		DataSource<Documents> dataSource = new DataSource<Documents>(Documents.class);
		
		// The id returned by insert replaces the 0 set above.
		doc.id = dataSource.insert(doc);
		
		if (doc.id <= 0)
			doc = null;
		
		return doc;
	}
	
	/**
	 * Sets the same fields as create except secondDescription. The id stays 0 and nothing is
	 * written to the database.
	 */
	public static Documents createNotInsert(String path, int typeId, String description, int route_collection_point_id){
		Documents doc = new Documents();
		if (description != null){
			doc.typeDescription = description;
			doc.own_description = description;
		}
		doc.path = path;
		doc.creation_date = Config.GetCurrentTimeString();
		doc.doc_type_id = typeId;
		doc.is_sent = 0;
		doc.id = 0;
		doc.terminal_id = Config.GetValue("terminal_id");
		doc.user_id = Config.currentUser.id;
		doc.flota_id = Integer.parseInt(Config.GetValue("flota_id"));
		doc.firma_id = Integer.parseInt(Config.GetValue("firma_id"));
		doc.id_poo = route_collection_point_id;
		
		return doc;
	}
	
	public boolean setAsSent()
	{
		// The flag is set in memory before the update, so it stays 1 even when no row is affected
		// and false is returned.
		this.is_sent = 1;
		DataSource<Documents> dataSource = new DataSource<Documents>(Documents.class);
		
		int affectedRows = dataSource.update(this);
		
		return (affectedRows > 0);
	}
	
	public Bitmap getImageMiniature() {
		// A failed decode leaves the field null, so the next call tries the file again.
		if (this.imgMiniature == null){
			this.imgMiniature = decodeFileMiniature(new File(this.path));
		}
		return this.imgMiniature;
	}
	
	public Bitmap getImage() {
		if (this.img == null){
			this.img = decodeFileImage(new File(this.path));
		}
		return this.img;
	}
	
	private Bitmap decodeFileMiniature(File f){
	    try {
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        // The first pass only reads the dimensions into o and allocates no pixels.
	        o.inJustDecodeBounds = true;
	        try (FileInputStream in = new FileInputStream(f)) { BitmapFactory.decodeStream(in, null, o); }

	        //The new size we want to scale to
	        final int REQUIRED_SIZE=70;
	        int scale=1;
	        // Doubles the sample size while both halved dimensions still reach 70. For a 1000x800
	        // image, the scale goes 1, 2, 4, 8 and stops because 125x100 halves to 62x50. The
	        // image is then decoded at about 125x100.
	        while(o.outWidth/scale/2>=REQUIRED_SIZE && o.outHeight/scale/2>=REQUIRED_SIZE)
	            scale*=2;

	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize=scale;
	        // The second pass decodes with that power-of-two inSampleSize. A missing or unreadable
	        // file throws an IOException in either pass, and null is returned.
	        try (FileInputStream in = new FileInputStream(f)) { return BitmapFactory.decodeStream(in, null, o2); }
	    } catch (IOException e) {e.printStackTrace();}
	    
	    return null;
	}
	
	private Bitmap decodeFileImage(File f){
	    try {
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        try (FileInputStream in = new FileInputStream(f)) { BitmapFactory.decodeStream(in, null, o); }
	        
	        //The new size we want to scale to
	        int REQUIRED_SIZE = 70;
	        // The target is the shorter screen side of the visible activity, or 70 when no
	        // activity is visible. On a 1080x1920 screen the target is 1080. A 4000x3000 image
	        // then gets scale 2, because 4000 halved twice is 1000, which is below 1080.
	        Activity context = Config.getVisibleActivity();
	        if (context != null){
		        Display display = context.getWindowManager().getDefaultDisplay();
		        Point size = new Point();
		        display.getSize(size);
		        if (size.x > size.y){
		        	REQUIRED_SIZE = size.y; //smaller
		        }
		        else {
		        	REQUIRED_SIZE = size.x;
		        }
	        }
	        
	        int scale=1;
	        while(o.outWidth/scale/2>=REQUIRED_SIZE && o.outHeight/scale/2>=REQUIRED_SIZE)
	            scale*=2;

	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize=scale;
	        try (FileInputStream in = new FileInputStream(f)) { return BitmapFactory.decodeStream(in, null, o2); }
	    } catch (IOException e) {e.printStackTrace();}
	    return null;
	}
}
