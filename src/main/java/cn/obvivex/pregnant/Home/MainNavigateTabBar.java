package cn.obvivex.pregnant.Home;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar of the home screen. Each addTab puts one tab view (icon, title, count badge with
 * id badgeview) into this bar and binds it to a fragment class. The fragments live in a container
 * (R.id.main_tab_content) that the bar adds to its own parent, above itself: a tab's fragment is
 * created on its first selection, tagged with the tab title, and shown while the others are
 * hidden through the activity's support FragmentManager. The first tab added is selected. A tap
 * on the tab already selected calls click() on its fragment if it implements
 * MainNavigateBarItemClickListenr.
 */
public class MainNavigateTabBar extends LinearLayout {
    private static final int COLOR_NORMAL = Color.parseColor("#999999");
    private static final int COLOR_SELECTED = Color.parseColor("#FCA5B5");

    private final List<Tab> tabs = new ArrayList<Tab>();
    private int currentSelectedTab = -1;
    private boolean containerAdded = false;

    public MainNavigateTabBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MainNavigateTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param fragmentClass needs a public no-argument constructor; it is instantiated on first
     *                      selection of the tab
     */
    public void addTab(Class<? extends Fragment> fragmentClass, TabParam param) {
        addFragmentContainer();
        final Tab tab = new Tab(tabs.size(), fragmentClass, param);
        tab.view = LayoutInflater.from(getContext()).inflate(R.layout.main_tab_item, this, false);
        tab.icon = (ImageView) tab.view.findViewById(R.id.main_tab_item_icon);
        tab.title = (TextView) tab.view.findViewById(R.id.main_tab_item_title);
        tab.badge = (TextView) tab.view.findViewById(R.id.badgeview);
        tab.title.setText(param.title);
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tab.index == currentSelectedTab) {
                    Fragment fragment = getFragmentManager().findFragmentByTag(tab.param.title);
                    if (fragment instanceof MainNavigateBarItemClickListenr) {
                        ((MainNavigateBarItemClickListenr) fragment).click();
                    }
                } else {
                    setCurrentSelectedTab(tab.index);
                }
            }
        });
        addView(tab.view, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
        showTabState(tab, false);

        if (currentSelectedTab == -1) {
            setCurrentSelectedTab(tab.index);
        } else {
            // After the activity is recreated the FragmentManager brings the old fragments back,
            // possibly shown; only the selected tab's fragment may stay visible.
            Fragment restored = getFragmentManager().findFragmentByTag(param.title);
            if (restored != null && !restored.isHidden()) {
                restored.setUserVisibleHint(false);
                getFragmentManager().beginTransaction().hide(restored).commitAllowingStateLoss();
            }
        }
    }

    public int getCurrentSelectedTab() {
        return currentSelectedTab;
    }

    /**
     * Shows the fragment of the given tab and hides the others. An index without a tab, or the
     * tab already selected, changes nothing.
     */
    public void setCurrentSelectedTab(int index) {
        if (index < 0 || index >= tabs.size() || index == currentSelectedTab) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Tab tab : tabs) {
            if (tab.index == index) {
                continue;
            }
            Fragment other = fragmentManager.findFragmentByTag(tab.param.title);
            if (other != null && !other.isHidden()) {
                other.setUserVisibleHint(false);
                transaction.hide(other);
            }
            showTabState(tab, false);
        }
        Tab selected = tabs.get(index);
        Fragment fragment = fragmentManager.findFragmentByTag(selected.param.title);
        if (fragment == null) {
            fragment = Fragment.instantiate(getContext(), selected.fragmentClass.getName());
            transaction.add(R.id.main_tab_content, fragment, selected.param.title);
        } else {
            transaction.show(fragment);
        }
        fragment.setUserVisibleHint(true);
        showTabState(selected, true);
        currentSelectedTab = index;
        // Tabs may also be switched by broadcasts that arrive after the state was saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows count on the tab's badge; a count of 0 or less hides it.
     */
    public void disPlayBadgeCount(int tabIndex, int count) {
        if (tabIndex < 0 || tabIndex >= tabs.size()) {
            return;
        }
        if (count <= 0) {
            disMissBadgeCount(tabIndex);
            return;
        }
        TextView badge = tabs.get(tabIndex).badge;
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the tab's badge. It stays laid out (INVISIBLE), so its position on screen can still
     * be read, e.g. as the target of the add-to-cart animation.
     */
    public void disMissBadgeCount(int tabIndex) {
        if (tabIndex < 0 || tabIndex >= tabs.size()) {
            return;
        }
        tabs.get(tabIndex).badge.setVisibility(View.INVISIBLE);
    }

    private void showTabState(Tab tab, boolean selected) {
        tab.view.setSelected(selected);
        tab.icon.setImageResource(selected ? tab.param.iconSelectedResId : tab.param.iconResId);
        tab.title.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }

    private FragmentManager getFragmentManager() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return ((FragmentActivity) context).getSupportFragmentManager();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("MainNavigateTabBar must be shown in a FragmentActivity");
    }

    /**
     * Adds the fragment container to this bar's parent, taking the space above the bar: weighted
     * in a vertical LinearLayout, laid out above the bar in a RelativeLayout, otherwise kept clear
     * of the bar by a bottom margin. The container goes behind any other child of a
     * RelativeLayout or other parent, so overlays stay on top.
     */
    private void addFragmentContainer() {
        if (containerAdded) {
            return;
        }
        if (!(getParent() instanceof ViewGroup)) {
            throw new IllegalStateException("MainNavigateTabBar must be in a layout before tabs are added");
        }
        final ViewGroup parent = (ViewGroup) getParent();
        View container = LayoutInflater.from(getContext()).inflate(R.layout.main_tab_content, parent, false);
        if (parent instanceof LinearLayout && ((LinearLayout) parent).getOrientation() == VERTICAL) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
            parent.addView(container, parent.indexOfChild(this), params);
        } else if (parent instanceof RelativeLayout) {
            if (getId() == View.NO_ID) {
                setId(View.generateViewId());
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ABOVE, getId());
            parent.addView(container, 0, params);
        } else {
            final View content = container;
            parent.addView(content, 0);
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
                    int margin = Math.max(0, parent.getHeight() - top);
                    if (params.bottomMargin != margin) {
                        params.bottomMargin = margin;
                        content.setLayoutParams(params);
                    }
                }
            });
        }
        containerAdded = true;
    }

    /**
     * Icons (unselected and selected) and title of one tab; the title is also the tag of the
     * tab's fragment.
     */
    public static class TabParam {
        private final int iconResId;
        private final int iconSelectedResId;
        private final String title;

        public TabParam(int iconResId, int iconSelectedResId, String title) {
            this.iconResId = iconResId;
            this.iconSelectedResId = iconSelectedResId;
            this.title = title;
        }
    }

    /**
     * Implemented by tab fragments that react to a tap on their tab while it is already selected.
     */
    public interface MainNavigateBarItemClickListenr {
        void click();
    }

    private static class Tab {
        private final int index;
        private final Class<? extends Fragment> fragmentClass;
        private final TabParam param;
        private View view;
        private ImageView icon;
        private TextView title;
        private TextView badge;

        Tab(int index, Class<? extends Fragment> fragmentClass, TabParam param) {
            this.index = index;
            this.fragmentClass = fragmentClass;
            this.param = param;
        }
    }
}
