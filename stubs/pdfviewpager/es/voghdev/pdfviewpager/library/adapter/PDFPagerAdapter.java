// Stand-in for the PdfViewPager library (es.voghdev.pdfviewpager): pages rendered with PdfRenderer.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;

public class PDFPagerAdapter extends BasePDFPagerAdapter {
    public PDFPagerAdapter(Context context, String pdfPath) {
        super(context, pdfPath);
    }
}
