/*
 * Shows one book page by reading the HTML asset named in its arguments into a WebView with zoom
 * on. The WebView's default font size comes from Preferences, which must already be initialized.
 */
package com.sn.book;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mn.book.Preferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A fragment containing a simple view.
 */
public class PageFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The last two arguments ensure LayoutParams are inflated
         View rootView =
                inflater.inflate(R.layout.fragment_page, container, false);

        WebView webView = (WebView)rootView.findViewById(R.id.webView);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDefaultFontSize(Preferences.getInstance().getSizeOfFont());

        Bundle args = getArguments();

        // Without arguments the WebView stays empty.
        if (args != null)
        {
            String filePath = args.getString(BookConstants.FileNameItem); //Get filename
            displayPage(rootView,filePath);
        }

        return rootView;
    }

    private void displayPage(final View currentView, String filePath)
    {
        WebView webView = (WebView)currentView.findViewById(R.id.webView);
        AssetManager assetManager = currentView.getContext().getAssets();
        loadPage(filePath, webView, assetManager);
    }


    private void loadPage(String filePath, WebView webView, AssetManager assetManager)
    {
        try
        {
            InputStream inputStream = assetManager.open(filePath);
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder buffer = new StringBuilder();
            String line = "";
            while ((line = in.readLine()) != null)
            {
                // readLine drops line breaks, so one is added back to keep the text's line
                // structure.
                buffer.append(line).append("\n");
            }
            in.close();

            webView.getSettings().setDefaultTextEncodingName("utf-8");
            // Wraps the file contents in html tags, so an asset file can hold just the page body.
            String customHtml = "<html>" + buffer.toString() + "</html>";

            // The assets base URL lets relative links and images in the page resolve to files in
            // the assets folder.
            webView.loadDataWithBaseURL("file:///android_asset/",  customHtml, "text/html", "UTF-8", null);
        }
        catch (Exception ex)
        {
            // A missing or unreadable file is only logged, and the page stays blank.
            Log.i("error:", ex.getMessage());
        }
    }
}
