/*
 * Adapter for the drawer's expandable menu. The constructor builds the groups once from the app
 * menu and skips an empty menu, so when the main menu is empty the more menu becomes group 0.
 * Callers set the playing source and segment, the now-playing click listener and the selected
 * item; of these, only setPlayingSource triggers a redraw. Group views show the now-playing button
 * on group 0 while something plays, and child views show each item's name and icon and mark the
 * selected item activated.
 */
package com.calravel.pma.feature.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.pma.app.navigation.MenuItem;
import com.calravel.pma.app.navigation.NavigationDatasource;
import com.calravel.pma.common.rbm.entity.Segment;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer menu: a group for each non-empty menu of NavigationDatasource (main, then more) with
 * its items, the selected item activated, and the now-playing button atop the first group while a
 * source with a screen (LIVE or ON_DEMAND) plays.
 */
public class ExpandedMenuAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * groups and titles are parallel lists that addGroup fills together, so the same index gives a
     * group's items and its title string resource.
     */
    private final List<List<MenuItem>> groups = new ArrayList<>();
    private final List<Integer> titles = new ArrayList<>();
    private MenuFragment.PlayingSource playingSource;
    private Segment playingSegment;
    private View.OnClickListener onPlayingListener;
    /**
     * -1 matches no position, so no row is activated until selectedItem is called.
     */
    private int selectedGroup = -1, selectedChild = -1;

    public ExpandedMenuAdapter(Context context) {
        this.context = context;
        NavigationDatasource menus = NavigationDatasource.forAppMenu(context);
        addGroup(menus.getMainMenuItems(), R.string.menu_group_main);
        addGroup(menus.getMoreMenuItems(), R.string.menu_group_more);
    }

    private void addGroup(List<MenuItem> items, int title) {
        if (!items.isEmpty()) {
            groups.add(items);
            titles.add(title);
        }
    }

    public MenuFragment.PlayingSource getPlayingSource() {
        return playingSource;
    }

    public Segment getPlayingSegment() {
        return playingSegment;
    }

    /**
     * Redraws the list so that the now-playing button appears or hides at once.
     */
    public void setPlayingSource(MenuFragment.PlayingSource source, Segment segment) {
        playingSource = source;
        playingSegment = segment;
        notifyDataSetChanged();
    }

    public void setOnPlayingListener(View.OnClickListener listener) {
        onPlayingListener = listener;
    }

    /**
     * Does not notify the list, so the new highlight appears only when child views are next bound.
     */
    public void selectedItem(int groupPosition, int childPosition) {
        selectedGroup = groupPosition;
        selectedChild = childPosition;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public List<MenuItem> getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public MenuItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and can change whenever the data changes, which matches
        // hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as-is, so every part of it below is set again on each
        // bind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.menu_group, parent, false);
        View nowPlaying = view.findViewById(R.id.nowPlaying);
        // Any other source, including null, hides the button.
        boolean playing = playingSource == MenuFragment.PlayingSource.LIVE || playingSource == MenuFragment.PlayingSource.ON_DEMAND;
        nowPlaying.setVisibility(groupPosition == 0 && playing ? View.VISIBLE : View.GONE);
        // Reapplied on every bind, so a recycled view picks up the most recently set listener.
        nowPlaying.setOnClickListener(onPlayingListener);
        ((TextView) view.findViewById(R.id.title)).setText(titles.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // simple_list_item_activated_1 has a TextView as its root, which makes the cast hold for
        // both inflated and recycled views.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_activated_1, parent, false));
        MenuItem item = getChild(groupPosition, childPosition);
        view.setText(item.name);
        Drawable icon = context.getDrawable(item.icon);
        // The icon is sized to one text line; for example, a line height of 48 px gives a 48 by 48
        // icon with 24 px of padding before the text.
        int size = view.getLineHeight();
        icon.setBounds(0, 0, size, size);
        view.setCompoundDrawablesRelative(icon, null, null, null);
        view.setCompoundDrawablePadding(size / 2);
        // Set on every bind, true or false, so a recycled row loses any earlier highlight.
        view.setActivated(groupPosition == selectedGroup && childPosition == selectedChild);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every item can be tapped; there are no disabled menu entries.
        return true;
    }
}
