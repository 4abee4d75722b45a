/*
 * Sends one form-encoded POST and keeps its parsed reply in response. setUrl must succeed before
 * SendData is called. SendData encodes the pairs, writes them, reads the reply and returns whether
 * the reply parsed into a JSON object; after a failure, response holds the exception that explains
 * it.
 */
package com.fm.jsonconnector;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;

public class PostSender {
	private URLConnection conn;
	private URL url;
	public JSONResponse response=null;
	
	/**
	 * Prepares a POST connection with a form content type. It returns false and clears url and
	 * conn when the URL is malformed or cannot be opened.
	 */
	public boolean setUrl(String loginUrl) {
		try {
			url=new URL(loginUrl);
		}
		catch (MalformedURLException e) {
			url=null;
			conn=null;
			System.out.println("ERROR: Cannot create url for "+loginUrl);
			return false;
		}
		try {
			conn = url.openConnection();
			((HttpURLConnection) conn).setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		}
		catch(Exception e){
			url=null;
			conn=null;
			System.out.println("ERROR: Cannot open connection for "+loginUrl);
			return false;
		}
		conn.setDoInput(true);
		conn.setDoOutput(true);
		return true;
	}
	
	public boolean SendData(String[] paramNames, String[] paramValues) {
		String data="";
 		String sign="";
 		if (paramNames!=null && paramValues!=null) {
 			int len=Math.min(paramNames.length, paramValues.length);
 			for (int i=0;i<len;i++) {
 				String value;
 				try {
 					// Values are URL-encoded as UTF-8 and names are used as given. Names {login,
 					// password} with values {a b, x&y} give login=a+b&password=x%26y.
 					value=URLEncoder.encode(String.valueOf(paramValues[i]), "UTF-8");
 				} catch (UnsupportedEncodingException e) {
 					value=String.valueOf(paramValues[i]);
 				}
 				data+=sign+paramNames[i]+"="+value;
 				sign="&";
 			}
		}
		boolean success=true;
		OutputStreamWriter wr=null;
		try {
			wr=new OutputStreamWriter(conn.getOutputStream());
		}
		catch (Exception e) {
			System.out.println("ERROR: Cannot get output stream");
			response=new JSONResponse(new JSONConnectionException());
			success=false;
		}
 		try{
	 		wr.write( data );
			wr.flush();
		}
 		catch (Exception e) {
 			System.out.println("ERROR: Cannot write data");
 			response=new JSONResponse(new JSONConnectionException());
 			success=false;
		}
 		finally {
 			try {
 				wr.close();
 			} catch (Exception e) {
			}
		}
 		if (!success)
 			return false;
		BufferedReader br=null;
		String jsonText="";
		try {
			// HttpURLConnection fails to open the reply when the status is an error, such as a
			// rejected login, so this case is reported as an invalid login or password.
			br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		}
		catch (Exception e) {
			System.out.println("ERROR: Cannot create buffer from input stream");
			response=new JSONResponse(new JSONInvalidLoginOrPasswordException());
			return false;
		}
		try {
			String line;
			while ((line=br.readLine()) != null) { 
				jsonText+=line;
			}
			JSONObject json = new JSONObject(jsonText);
			response=new JSONResponse(json);
		}
		catch (Exception e) {
			System.out.println("ERROR: Cannot read from buffer");
			// A reply that is unreadable or is not JSON counts as a connection error, and the
			// method then returns false through response.success.
			response=new JSONResponse(new JSONConnectionException());
		}
		try {
			br.close();
		} 
		catch (Exception e) {
		}
 		return response!=null?response.success:false;
	}
}
