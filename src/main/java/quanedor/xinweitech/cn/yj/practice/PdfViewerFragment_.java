/*
 * Subclass that binds the views of PdfViewerFragment and wires its click handler. In onCreate it
 * registers itself with its own notifier. onViewCreated later fires that notifier, and
 * onViewChanged looks up each view inside contentView_, attaches the back-button listener and
 * calls initView. onDestroyView drops every view reference, so a later view creation binds
 * everything again. FragmentBuilder_ gives another way to create the fragment with arguments.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidong.pdf.PDFView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PdfViewerFragment_
        extends PdfViewerFragment
        implements HasViews, OnViewChangedListener {


    /**
     * Root view used for all lookups. It is null before onCreateView and after onDestroyView, so
     * internalFindViewById returns null at those times.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so that the registration in init_ goes to it, then
        // restores the previous notifier so that other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override public <T extends View>T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns mRootLayout, which is null until views are bound, so the first
        // creation always inflates pdf_viewer here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.pdf_viewer, container, false);
        }
        return contentView_;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing mRootLayout means the next onCreateView again sees null, so mIsFirstLoad
        // becomes true and initView repeats its setup.
        mRootLayout = null;
        pdfView = null;
        titleTxt = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view is created, so contentView_ is set and the lookups in onViewChanged
        // can find views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override public void onViewChanged(HasViews hasViews) {
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.pdf_viewer_root));
        pdfView = ((PDFView) hasViews.internalFindViewById(R.id.pdf_viewer_view));
        titleTxt = ((TextView) hasViews.internalFindViewById(R.id.pdf_viewer_title_tv));
        View view_pdf_viewer_back = hasViews.internalFindViewById(R.id.pdf_viewer_back);
        // The back button is optional; if the layout lacks it, no listener is attached.
        if (view_pdf_viewer_back!= null) {
            view_pdf_viewer_back.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    PdfViewerFragment_.this.actionClick(view);
                }
            });
        }
        // Called last so that initView sees the fields assigned just above.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<PdfViewerFragment_.FragmentBuilder_, PdfViewerFragment> {


        @Override public PdfViewerFragment build() {
            PdfViewerFragment_ fragment_ = new PdfViewerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
