/*
 * Follows the app's two readers from the More screen: the Surah book paged in a ViewPager, and a
 * free e-book fetched from the server. The Surah test checks that the current page is written to
 * the ReadCount preferences as soon as it changes and that a later PDFReader start opens there.
 * The e-book test walks the list, the details and the reader, passes downloads to the WebView's
 * DownloadListener by hand, and checks that the last read page is kept in DatabaseHandler under
 * the book id and is restored when the same read intent is started again.
 */
package com.obnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obnetra.ibaadat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class BookTest extends AppTestBase {

    @Test
    public void surahBookShowsItsPagesAndReopensAtTheLastOne() {
        Activity more = more();
        click(more, R.id.linSurah);
        Activity book = next(more);
        assertEquals("Surah Book", text(book, R.id.txtHeader));
        ViewPager pager = book.findViewById(R.id.duapager);
        assertEquals(604, pager.getAdapter().getCount());
        pager.setCurrentItem(9);
        // setCurrentItem alone stores the index; PageIndex is 9 without the screen being paused or
        // closed.
        assertEquals(9, prefs("ReadCount").getInt("PageIndex", 0));

        // Reopened from a utility tile, which names the header.
        Activity again = start(new Intent(app(), PDFReader.class).putExtra("HeaderName", "114 Surah"));
        assertEquals("114 Surah", text(again, R.id.txtHeader));
        assertEquals(9, ((ViewPager) again.findViewById(R.id.duapager)).getCurrentItem());
    }

    @Test
    public void aFreeEBookIsListedDownloadedReadAndReopenedAtItsLastPage() {
        Activity more = more();
        click(more, R.id.linEbook);
        Activity books = next(more);
        RecyclerView list = books.findViewById(R.id.bookList);
        // Measuring and laying out by hand gives the RecyclerView real child views, so
        // getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Daily Duas (e-book)", ((TextView) list.getChildAt(0).findViewById(R.id.songNameList)).getText());
        list.getChildAt(0).performClick();
        Activity details = next(books);
        click(details, R.id.btnBuyNow);
        // The read intent is kept and started twice: now, and at the end to check that the page is
        // restored.
        Intent read = shadowOf(details).getNextStartedActivity();

        Activity reader = start(read);
        WebView web = reader.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.endsWith("/media/book/daily-duas.pdf"));
        DownloadListener download = shadowOf(web).getDownloadListener();
        // An EPUB download must be refused with the error toast, and no 5003.pdf may be left in
        // the cache.
        download.onDownloadStart(server.url() + "/media/book/daily-duas.epub", "", "", "application/epub+zip", 0);
        idle();
        assertEquals("Error Occured While Downloading.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(app().getCacheDir(), "5003.pdf").exists());

        // The URL the reader loaded is passed back as a PDF download, which must finish and show
        // the completion dialog.
        download.onDownloadStart(url, "", "", "application/pdf", 0);
        idle();
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Book download is completed.", shadowOf(done).getMessage());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog hides the WebView and shows the PDF pager, whose label reads
        // current page over page count, 1/3 at the start.
        assertEquals(View.GONE, web.getVisibility());
        assertEquals("1/3", text(reader, R.id.view_pager_index));
        ((ViewPager) reader.findViewById(R.id.pdfViewPager)).setCurrentItem(2);
        assertEquals("3/3", text(reader, R.id.view_pager_index));
        // Pager item 2 counts from 0, so the label shows 3/3, and the database keeps 2 under book
        // id 5003.
        assertEquals(2, new DatabaseHandler(app()).GetLastReadPage("5003"));

        Activity again = start(read);
        assertEquals(2, ((ViewPager) again.findViewById(R.id.pdfViewPager)).getCurrentItem());
        assertEquals("3/3", text(again, R.id.view_pager_index));
    }
}
