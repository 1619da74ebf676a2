/*
 * Shows a product's e-book as a paged PDF, downloading it to the app cache the first time.
 * onCreate reads productId, productName and pdfValue from the intent extras and looks for
 * productId.pdf in the cache directory. If the file is missing, a WebView loads pdfValue, and its
 * download listener starts DownloadFileFromURL, which writes under that same file name; after a
 * successful download the user confirms a dialog and ViewBook switches to the PDF pager. If the
 * file exists, ViewBook runs at once. ViewBook restores and stores the last read page through
 * DatabaseHandler, and onDestroy closes the PDF adapter.
 */
package com.obnetra;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.obnetra.ibaadat.R;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.BasePDFPagerAdapter;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class EbookDownload extends AppCompatActivity {
    PDFViewPager pdfViewPager;
    BasePDFPagerAdapter adapter;
    DatabaseHandler db;
    TextView pagerindex;
    WebView wv;
    String pdfValue;
    String productId;
    String productName;
    /**
     * Shared between the activity and the download task. It is created in onPreExecute, updated in
     * onProgressUpdate and dismissed in onPostExecute.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecom_p_d_f_order);
        db = new DatabaseHandler(this);

        pdfViewPager = findViewById(R.id.pdfViewPager);
        wv = findViewById(R.id.webview);
        wv.setWebViewClient(new WebViewClient());

        TextView topHeader = findViewById(R.id.txtHeader);
        pagerindex = findViewById(R.id.view_pager_index);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productId = (String) bundle.get("productId");
            productName = (String) bundle.get("productName");
            pdfValue = (String) bundle.get("pdfValue");
            topHeader.setText(productName);
        }
        ImageView shareAll = findViewById(R.id.shareAll);
        shareAll.setVisibility(View.GONE);
        String filepath = EbookDownload.this.getCacheDir().getAbsolutePath();
        // The cache file name depends only on productId. With no extras, productId stays null and
        // the name becomes null.pdf.
        File file = new File(filepath, productId + ".pdf");
        if (!file.isFile()) {
            wv.setVisibility(View.VISIBLE);
            pdfViewPager.setVisibility(View.GONE);
            // JavaScript, file access and zoom are enabled for the page at pdfValue. Zoom works by
            // gesture because the on-screen controls are hidden.
            wv.getSettings().setAllowFileAccess(true);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setBuiltInZoomControls(true);
            wv.getSettings().setDisplayZoomControls(false);
            wv.getSettings().setLoadWithOverviewMode(true);
            wv.loadUrl(pdfValue);

            // Any download the page triggers is saved as productId.pdf, the name onCreate and
            // ViewBook look for, whatever the URL's own file name is.
            wv.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
                Toast.makeText(getApplicationContext(), "Downloading EBook", Toast.LENGTH_LONG).show();
                new DownloadFileFromURL().execute(url, productId + ".pdf");
            });
        } else {
            ViewBook();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the PDF adapter only when ViewBook has created one. On the WebView path, adapter
        // stays null.
        super.onDestroy();
        if (adapter != null) {
            adapter.close();
        }
    }

    /**
     * Closes a stream while ignoring null and IOException, so cleanup in the download's error path
     * cannot throw.
     */
    private void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Expects productId.pdf to exist in the cache directory. It is called from onCreate when the
     * file is found and from the completion dialog after a download.
     */
    void ViewBook() {
        File file = new File(getCacheDir(), productId + ".pdf");
        pdfViewPager.setVisibility(View.VISIBLE);
        wv.setVisibility(View.GONE);
        adapter = new PDFPagerAdapter(EbookDownload.this, file.getAbsolutePath());
        pdfViewPager.setAdapter(adapter);
        // Page indexes are zero-based. A stored value of 4 on a 120-page book shows 5/120 and
        // opens the fifth page.
        final int lastPage = (int) db.GetLastReadPage(productId);
        pagerindex.setText((lastPage + 1) + "/" + adapter.getCount());
        pdfViewPager.setCurrentItem(lastPage, true);
        pdfViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pagerindex.setText((position + 1) + "/" + adapter.getCount());
                // On every selection, the stored last-read data for productId is removed and
                // rewritten with the new zero-based position, which ViewBook reads back on the
                // next open.
                db.RemovePDFLastRead(String.valueOf(position), productId);
                db.AddPDFLastRead(position, productId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Downloads args[0] into the cache directory under the name args[1] and returns that name.
     * isDownloaded becomes true only when the copy loop and both closes finish without an
     * exception.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        Boolean isDownloaded = false;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(EbookDownload.this);
            pDialog.setMessage("Downloading book. Please wait...");
            pDialog.setIndeterminate(false);
            // Progress runs from 0 to 100 as a percentage, matching the values doInBackground
            // publishes.
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(connection.getInputStream(), 8192);

                // Output stream
                output = new FileOutputStream(new File(EbookDownload.this.getCacheDir(), f_url[1]));

                // Reads up to 1024 bytes at a time. count is how many bytes arrived, and only that
                // many are written.
                byte data[] = new byte[1024];

                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) {
                        // total is a long, so total * 100 cannot overflow. With a 2,000,000-byte
                        // file and 500,000 bytes read, this publishes 25. When the server sends no
                        // length, getContentLength returns -1 and no progress is published.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();

                // Set only after both streams close, so a failure at any earlier step leaves it
                // false.
                isDownloaded = true;

            } catch (Exception e) {
                closeQuietly(output);
                closeQuietly(input);
                pDialog.dismiss();
                // A failed download deletes any partial file, so onCreate will not later treat it
                // as a complete book.
                File Ebookfile = new File(EbookDownload.this.getCacheDir(), f_url[1]);
                if (Ebookfile.exists()) {
                    Ebookfile.delete();
                }
            }
            // The file name is returned on success and failure alike. onPostExecute relies on
            // isDownloaded, not on this value.
            return f_url[1];
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            try {
                // Progress arrives as a string and is parsed back to an int. A value that fails to
                // parse is ignored.
                pDialog.setProgress(Integer.parseInt(progress[0]));
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            try {
                pDialog.dismiss();
            } catch (Exception e) {

            }
            try {
                // On success, the user must confirm before ViewBook opens the file. On failure, a
                // toast is shown and the WebView stays in place.
                if (isDownloaded) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EbookDownload.this);
                    builder.setMessage("Book download is completed.");
                    builder.setCancelable(false).setPositiveButton("Yes",
                            (dialog, id) -> {
                                dialog.dismiss();
                                ViewBook();
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    Toast.makeText(EbookDownload.this, "Error Occured While Downloading.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }
        }
    }
}
