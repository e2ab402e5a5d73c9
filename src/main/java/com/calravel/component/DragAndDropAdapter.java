/*
 * Backs a reorderable, selectable list of stations, drawing each row from the first layout and
 * first text id given at construction. getView reads three pieces of shared state: the station
 * list, the set of selected row positions, and the index of the row being dragged. startDrag and
 * stopDrag set the drag index, and that row is hidden until stopDrag. Stations whose id is in the
 * group station ids from settings are drawn gray, and toggleSelection refuses them with a toast.
 */
package com.calravel.component;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calravel.R;
import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.common.rbm.entity.Station;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DragAndDropAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private int[] mLayouts;
    private int[] mIds;
    private final Map<Integer, ImageView> mDragItems = new HashMap<Integer, ImageView>();
    private int mDragItem = AdapterView.INVALID_POSITION;

    /**
     * Holds row indices, not stations, so after add or remove a stored index may point at a
     * different station.
     */
    private final HashSet<Integer> selectedPositions;

    private List<Station> mStations;

    private final List<Integer> mDefaultStations;

    private final  DisplayImageOptions displayOptions;

    public DragAndDropAdapter(Context context, int[] layout, int[] ids,
                              List<Station> stations) {
        mContext = context;
        mLayouts = layout;
        mIds = ids;
        mStations = stations;

        mInflater = LayoutInflater.from(context);
        selectedPositions = new HashSet<Integer>(stations.size());

        // Read once here, so group station changes made later in settings are not seen by this
        // adapter.
        mDefaultStations = SettingsProvider.getInstance().getGroupStationIds();

        // resetViewBeforeLoading clears a recycled row's old logo before the new one loads.
        displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisc(true)
                .build();
    }

    public int getCount() {
        return mStations.size();
    }

    public Station getItem(int position) {
        return mStations.get(position);
    }

    /**
     * The id is just the position, so ids change whenever the list is reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    public int getPosition(Station station) {
        // Matches by equals and returns -1 when the station is absent.
        return mStations.indexOf(station);
    }

    public void remove(Station station) {
        // Unlike add, this does not call notifyDataSetChanged, so the caller must refresh the
        // list.
        mStations.remove(station);
    }

    public void add(Station station) {
        mStations.add(station);
        notifyDataSetChanged();
    }

    public boolean contains(Station station) {
        return mStations.contains(station);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = mInflater.inflate(mLayouts[0], null);
        }

        // The row currently being dragged is hidden
        if (mDragItem == position) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        TextView textView = (TextView) view.findViewById(mIds[0]);
        ImageView imageView = (ImageView) view.findViewById(R.id.iconImageView);
        Station station = getItem(position);
        textView.setText(station.getName());

        if (mDefaultStations.contains(station.getId())) {
            textView.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        ImageView dragHandle = (ImageView) view.findViewById(R.id.drag);
        dragHandle.setVisibility(View.VISIBLE);
        // Recycled rows overwrite the entry for their position, keeping one handle per position.
        mDragItems.put(position, dragHandle);

        ImageLoader.getInstance().displayImage(station.getActiveHeaderLogoUrl(), imageView, displayOptions);

        if (selectedPositions.contains(position)) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.selected_item_color));
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        return view;
    }

    public void startDrag(int itemIndex) {
        // Only records the index; rows change when the list next redraws, for example after
        // notifyDataSetChanged.
        mDragItem = itemIndex;
    }

    public void stopDrag() {
        mDragItem = AdapterView.INVALID_POSITION;
    }

    public void toggleSelection(int position) {
        Station station = getItem(position);
        // Example: with position 3 not selected and its station not a group station, selectView(3,
        // true) adds it; a second call removes it.
        if (!mDefaultStations.contains(station.getId())) {
            selectView(position, !selectedPositions.contains(position));
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.primary_station_alert), Toast.LENGTH_SHORT).show();
        }
    }

    public void removeSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public void selectView(int position, boolean value) {
        if (value) selectedPositions.add(position);
        else selectedPositions.remove(position);
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public Set<Integer> getSelectedPositions() {
        // Returns the live set, so a caller's changes alter selection without redrawing the list.
        return selectedPositions;
    }
}
