/*
 * Binds the reader's root layout and WebView to LibraryDetailReaderFragment and wires its back
 * button. onCreate briefly installs this fragment's own notifier so that init_ registers the
 * fragment as its listener. onCreateView takes the superclass result or inflates
 * library_deatil_reader when it is null. onViewCreated then fires the notifier, and onViewChanged
 * looks up the views, sets the click listener and calls initView. onDestroyView clears the
 * references, and the builder passes arguments to new instances.
 */
package quanedor.xinweitech.cn.yj.weike;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LibraryDetailReaderFragment_
    extends LibraryDetailReaderFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier swap makes init_ register on this fragment's notifier; restoring the
        // previous one after super.onCreate keeps other components' registrations unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no content view, all lookups return null, so no listener is attached.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The superclass returns mLayoutRoot, which is null on first creation, so this
            // inflation is the usual path; attachToRoot is false because the container attaches
            // the view.
            contentView_ = inflater.inflate(R.layout.library_deatil_reader, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling mLayoutRoot here makes the next onCreateView see no root, so isFirstLoad becomes
        // true again and the page reloads.
        mLayoutRoot = null;
        mWebView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once per created view, after the superclass has handled
        // onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LibraryDetailReaderFragment_ .FragmentBuilder_ builder() {
        return new LibraryDetailReaderFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLayoutRoot = ((LinearLayout) hasViews.internalFindViewById(R.id.library_detail_reader_root));
        mWebView = ((WebView) hasViews.internalFindViewById(R.id.library_detail_reader_wv));
        // The back button is only looked up locally, not stored, since its only role is forwarding
        // clicks to actionClick.
        View view__r_title_back = hasViews.internalFindViewById(R.id.library_detail_reader_title_back);
        if (view__r_title_back!= null) {
            view__r_title_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    actionClick(view);
                }

            });
        }
        // initView runs after mWebView is bound, so the loadUrl call there has a view to use.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LibraryDetailReaderFragment_ .FragmentBuilder_, LibraryDetailReaderFragment>
    {


        @Override
        public LibraryDetailReaderFragment build() {
            LibraryDetailReaderFragment_ fragment_ = new LibraryDetailReaderFragment_();
            // args holds the builder's Bundle, which initArgs later reads for fragment_id, obj and
            // type.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
