/*
 * Shows one chapter page: it reads the HTML file named in its arguments from the assets and loads
 * it into a zoomable WebView, using the font size stored in Preferences. Without arguments the
 * WebView stays empty, and a read error is only logged.
 */
package com.mn.book;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PageFragment extends Fragment {
	public PageFragment() {
	}
	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer,
	Bundle pSavedInstanceState) {
		View rootView = pInflater.inflate(R.layout.fragment_page, pContainer, false);
		WebView webView = (WebView)rootView.findViewById(R.id.webView);		
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		// Font size is read when the view is created, so a new setting shows only on pages built
		// after it.
		webView.getSettings().setDefaultFontSize(Preferences.getInstance().getSizeOfFont());
		Bundle bundle = getArguments();
		if (bundle != null) {
			String fileName = bundle.getString(BookConstants.FileNameItem);
			displayPage(rootView, fileName);
		} 		
		return rootView;
	}
	private void displayPage(View pRootView, String pFileName) {
		WebView webView = (WebView) pRootView.findViewById(R.id.webView);
		Context context = pRootView.getContext();
		loadPage(pFileName, webView, context.getAssets());
	}
	private void loadPage(String pFileName, WebView pWebView,AssetManager pAsset) {
		try {
			InputStream input = pAsset.open(pFileName);
			BufferedReader buffReader = new BufferedReader(new InputStreamReader(input));			
			String line;
			StringBuilder linesBuilder = new StringBuilder();
			while ((line = buffReader.readLine()) != null) {
				linesBuilder.append(line);
				// readLine drops line endings, so one is added back to keep the text as it was.
				linesBuilder.append("\n");
			}
			buffReader.close();
			pWebView.getSettings().setDefaultTextEncodingName("utf-8");
			String content = linesBuilder.toString();
			// The asset holds only body content; the html tags are added here.
			String completeData = "<html>"+content+"</html>";
			// The asset base URL lets relative links and images in the page resolve against the
			// assets folder.
			pWebView.loadDataWithBaseURL("file:///android_asset/",
			completeData, "text/html", "UTF-8", null);
		} catch (Exception e) {
			// On failure the page is left blank and nothing is shown to the user.
			Log.i("error:", e.getMessage());
		}
	}
}
