// Stand-in for the PdfViewPager library (es.voghdev.pdfviewpager): pages rendered with PdfRenderer.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One page per PDF page; each page is drawn into a bitmap at twice its size when it is shown. Where PdfRenderer can't
 * open the file (no pdfium, as under Robolectric), the pages and their sizes are read from the file and drawn plain
 * (a frame and the page number).
 */
public class BasePDFPagerAdapter extends PagerAdapter {
    private static final float RENDER_QUALITY = 2f;
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)");
    private static final Pattern OBJECT = Pattern.compile("\\sobj\\b(.*?)\\bendobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");

    protected final Context context;
    private PdfRenderer renderer;
    private final List<int[]> pages = new ArrayList<>();

    public BasePDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException | RuntimeException e) {
            Log.e("PDFPagerAdapter", "Cannot open " + pdfPath, e);
            readPages(pdfPath);
        }
    }

    /** Each page object's width and height (its /MediaBox, else the first one in the file, as /Pages hands it on). */
    private void readPages(String pdfPath) {
        try {
            String pdf = new String(Files.readAllBytes(new File(pdfPath).toPath()), StandardCharsets.ISO_8859_1);
            Matcher first = BOX.matcher(pdf);
            int[] size = first.find() ? size(first) : new int[]{612, 792};
            Matcher obj = OBJECT.matcher(pdf);
            while (obj.find()) {
                if (PAGE.matcher(obj.group(1)).find()) {
                    Matcher own = BOX.matcher(obj.group(1));
                    pages.add(own.find() ? size(own) : size);
                }
            }
        } catch (IOException e) {
            Log.e("PDFPagerAdapter", "Cannot read " + pdfPath, e);
        }
    }

    private static int[] size(Matcher box) {
        return new int[]{Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
                Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)))};
    }

    @Override
    public int getCount() {
        return renderer == null ? pages.size() : renderer.getPageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageBitmap(renderPage(position));
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Releases the renderer and its file; the adapter has no pages after this. */
    public void close() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }

    private Bitmap renderPage(int position) {
        if (renderer == null) { // a plain page: its frame and number
            Bitmap bitmap = Bitmap.createBitmap((int) (pages.get(position)[0] * RENDER_QUALITY),
                    (int) (pages.get(position)[1] * RENDER_QUALITY), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.GRAY);
            paint.setTextSize(bitmap.getWidth() / 8f);
            paint.setTextAlign(Paint.Align.CENTER);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawText(String.valueOf(position + 1), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(bitmap.getWidth() / 100f);
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
            return bitmap;
        }
        try (PdfRenderer.Page page = renderer.openPage(position)) {
            Bitmap bitmap = Bitmap.createBitmap((int) (page.getWidth() * RENDER_QUALITY),
                    (int) (page.getHeight() * RENDER_QUALITY), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        }
    }
}
