package com.dalbelia.moodbar.fragment;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric has no native PDF writer, so PdfDocument's native part is stood in for: pages get
 * an ordinary recording canvas and writeTo writes a PDF header, the text drawn on each page and
 * the end marker.
 */
@Implements(PdfDocument.class)
public class PdfDocumentStandIn {

    /**
     * Injected by Robolectric with the PdfDocument this shadow belongs to; startPage needs it to
     * reach the real method.
     */
    @RealObject
    private PdfDocument document;
    /**
     * Canvases in the order their pages were started; nothing here clears the list.
     */
    private final List<Canvas> pages = new ArrayList<>();

    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        return 1;
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        // @Direct runs the framework's startPage, which builds the Page and its canvas; calling
        // startPage on the document would route back into this shadow.
        PdfDocument.Page page = reflector(PdfDocumentReflector.class, document).startPage(pageInfo);
        pages.add(page.getCanvas());
        return page;
    }

    @Implementation
    protected void nativeFinishPage(long document) {
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        StringBuilder text = new StringBuilder("%PDF-1.4\n");
        for (Canvas page : pages) {
            // Each page contributes ShadowCanvas's text description of what was drawn on it, then
            // a newline.
            text.append(ShadowCanvas.visualize(page)).append('\n');
        }
        // The whole text is encoded as UTF-8 and written in one call.
        out.write(text.append("%%EOF\n").toString().getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Implementation
    protected void nativeClose(long document) {
    }

    @ForType(PdfDocument.class)
    interface PdfDocumentReflector {
        @Direct
        PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo);
    }
}
