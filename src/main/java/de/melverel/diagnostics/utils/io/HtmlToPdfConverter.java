/*
 * Renders the content of a WebViewWithWidth into a single-page PDF and saves it under the app's
 * private files directory. The page size comes from the scaled content height and the content
 * width. The web view's captured picture is drawn onto the page canvas before the document is
 * written out.
 */
package de.melverel.diagnostics.utils.io;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.melverel.diagnostics.utils.gfx.WebViewWithWidth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HtmlToPdfConverter {

    private static final String PRINT_SERVICE = "print";

    /**
     * Generate PDF from  web view
     *
     * @param context  application context
     * @param view     document view to generate pdf
     * @param filename pdf filename as string
     */
    @TargetApi(19)
    public static void generatePdf(Context context, ViewGroup view, String filename) {
        // Throws ClassCastException if view is not a WebViewWithWidth. invalidate requests a
        // redraw before the sizes are read.
        WebViewWithWidth wv = (WebViewWithWidth) view;
        wv.invalidate();
        float scale = wv.getScale();
        // Adding 0.5 before the int cast rounds to nearest: a content height of 1000 at scale 1.5
        // gives 1500.
        int height = (int) (wv.getContentHeight() * scale + 0.5);
        int width = wv.getContentWidth();
        // If the content height is not yet known, twice the view's own height is used instead.
        if (height <= 0) {
            height = 2 * wv.getHeight();

        }
        PrintAttributes attrs = new PrintAttributes.Builder()
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("zooey", PRINT_SERVICE, width, height))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();

        PdfDocument document = new PrintedPdfDocument(context, attrs);
        // One page of exactly width by height, numbered 1.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        // Any failure here is caught, such as a width or height below 2 making createBitmap throw.
        // The direct draw onto the page canvas below still runs.
        try {

            Bitmap tempBitmap = Bitmap.createBitmap(width / 2, height / 2, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(tempBitmap);
            tempCanvas.setBitmap(tempBitmap);
            ((WebView) view).capturePicture().draw(tempCanvas);
            tempBitmap.prepareToDraw();
            Paint p = new Paint();
            canvas.drawBitmap(tempBitmap, 0, tempBitmap.getHeight(), p);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        ((WebView) view).capturePicture().draw(canvas);

        document.finishPage(page);

        FileOutputStream out = null;
        try {
            // The output name swaps .html for .pdf, so report.html becomes report.pdf.
            File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + filename.replace(".html", ".pdf"));
            out = new FileOutputStream(file);
            document.writeTo(out);
            document.close();
            out.close();
        } catch (IOException e) {
            // On a write failure, the stream and the document are closed before the error is
            // rethrown unchecked.
            if (out != null) {

                try {
                    out.close();
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }
            }
            document.close();
            throw new RuntimeException("Error generating report .pdf file", e);
        }
    }
}
