// Stand-in for android-pdfview's PDFView (com.joanzapata.pdfview, not served by any registry). Shows one
// page of a PDF file, fitted to the view, drawn by the platform's PdfRenderer; no paging, zoom or minimap.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {

    private final Matrix mMatrix = new Matrix();
    private Bitmap mPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * 渲染第 pageNumber 页（从 1 开始），页码超出范围时取最近的一页
     */
    private void showPage(File file, int pageNumber) throws IOException {
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int count = renderer.getPageCount();
            if (count == 0) {
                return;
            }
            int index = Math.max(0, Math.min(pageNumber - 1, count - 1));
            try (PdfRenderer.Page page = renderer.openPage(index)) {
                // 按两倍页面尺寸渲染，缩小显示时仍清晰
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                mPage = bitmap;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPage == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // 整页放进视图，居中
        float scale = Math.min((float) getWidth() / mPage.getWidth(), (float) getHeight() / mPage.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mPage.getWidth() * scale) / 2, (getHeight() - mPage.getHeight() * scale) / 2);
        canvas.drawBitmap(mPage, mMatrix, null);
    }

    public class Configurator {

        private final File mFile;
        private int mDefaultPage = 1;

        private Configurator(File file) {
            mFile = file;
        }

        public Configurator defaultPage(int pageNumber) {
            mDefaultPage = pageNumber;
            return this;
        }

        /**
         * 整页总在视图内，没有需要小地图标出的部分
         */
        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public void load() {
            try {
                // The page is opened and rendered on the calling thread before load returns,
                // unlike android-pdfview, whose load starts decoding the file in a background
                // task.
                showPage(mFile, mDefaultPage);
            } catch (IOException | LinkageError e) {
                // 文件打不开，或平台的 PdfRenderer 不可用：视图保持空白，由调用方处理异常
                throw new IllegalStateException(e);
            }
        }
    }
}
