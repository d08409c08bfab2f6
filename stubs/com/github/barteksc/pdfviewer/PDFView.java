// Stand-in for the Android PDF viewer's PDFView (com.github.barteksc.pdfviewer). It is no renderer:
// load reads the whole document on a worker thread, counts its pages from the PDF's page objects
// and reports to the listeners on the main looper; jumpTo moves the current page. A document it
// can't read is logged.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final String TAG = "PDFView";
    /** A page object's type entry; "/Type /Pages" (the page tree) does not match. */
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page\\b");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Counts load calls, so that only the latest load reports. */
    private int loadCount;
    private int pageCount;
    private int currentPage;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(() -> {
            if (stream == null)
                throw new IOException("No PDF stream");
            return stream;
        });
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(() -> getContext().getAssets().open(assetName));
    }

    public void jumpTo(int page, boolean withAnimation) {
        if (pageCount == 0)
            return;
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (onPageChangeListener != null)
            onPageChangeListener.onPageChanged(currentPage, pageCount);
    }

    public int getPageCount() {
        return pageCount;
    }

    private static int countPages(InputStream in) throws IOException {
        // Only page objects written as plain text are counted, so pages whose objects sit in
        // compressed object streams, which the PDF format allows, give a lower count or none,
        // while the library's PDFium-based viewer reads them.
        Matcher matcher = PAGE_OBJECT.matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
        int pages = 0;
        while (matcher.find())
            pages++;
        return pages;
    }

    private void load(Configurator config) {
        if (!isLaidOut()) {
            // Pages are fitted to the view, so loading waits for its first layout.
            post(() -> load(config));
            return;
        }
        int load = ++loadCount;
        pageCount = 0;
        currentPage = 0;
        onPageChangeListener = config.onPageChangeListener;
        new Thread(() -> {
            int pages = 0;
            Exception error = null;
            try (InputStream in = config.source.call()) {
                pages = countPages(in);
                if (pages == 0)
                    error = new IOException("No pages found in the PDF");
            } catch (Exception e) {
                error = e;
            }
            int found = pages;
            Exception failure = error;
            mainHandler.post(() -> {
                if (load != loadCount)
                    return;
                if (failure != null) {
                    // A document that can't be opened goes to an error listener, which the app
                    // sets none of, so it is logged; page errors are for pages that fail to render.
                    Log.e(TAG, "Cannot load PDF", failure);
                    return;
                }
                pageCount = found;
                if (config.onLoadCompleteListener != null)
                    config.onLoadCompleteListener.loadComplete(found);
                jumpTo(config.defaultPage, false);
            });
        }).start();
    }

    public class Configurator {
        private final Callable<InputStream> source;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(Callable<InputStream> source) {
            this.source = source;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        // The settings below concern rendering and gestures, which this stand-in does not do.
        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enableAnnotationRendering) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator pageSnap(boolean pageSnap) {
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
