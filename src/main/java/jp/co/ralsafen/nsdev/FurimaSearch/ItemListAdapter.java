/*
 * Shows SiteListItem rows in a ListView, each with a site name, a visibility check box and a
 * highlight when it is the selected position. A box click reloads the shared SearchState from
 * preferences and sets the visible flag of the entry with the same id. It then saves, unless every
 * entry would end up hidden, in which case the box is checked again. Last, the row's SiteListItem
 * takes the box's final state so a redraw matches what was stored.
 */
package jp.co.ralsafen.nsdev.FurimaSearch;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.ralsafen.nsdev.FurimaSearch.SearchSettings.SearchState;
import jp.co.ralsafen.nsdev.FurimaSearch.SearchSettings.SettingItem;

/**
 * @brief  リストビューのアダプタ
 */
public class ItemListAdapter extends BaseAdapter
{
	private LayoutInflater inflater = null;
	/**
	 * Raw list of SiteListItem held by reference; getView casts each element.
	 */
	private ArrayList items = null;

	public ItemListAdapter(Context context, ArrayList items)
	{
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}
	@Override
	public int getCount()
	{
		return items.size();
	}
	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}
	@Override
	public long getItemId(int position) { return position;	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled views are reused, which is why check state, listener, name and background are
		// all set below for every row.
		if(convertView==null)
			convertView = inflater.inflate(R.layout.website_list_item, null);

        final boolean bChecked = ((SiteListItem)items.get(position)).isChecked();
        final CheckBox chkBox = convertView.findViewById(R.id.chkVisible);
        final int itemId = ((SiteListItem)items.get(position)).getId();
		chkBox.setChecked(bChecked);
        chkBox.setOnClickListener(null);
        chkBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // loadSettings(1) rebuilds SearchState.items from preferences, so the edit lands
                // on the stored order and visibility rather than on unsaved memory.
                SearchSettings.loadSettings(1);
                CheckBox chkBox = (CheckBox)v;
                boolean visible = chkBox.isChecked();
                // Matches by site id, not position, because adapter rows skip the fixed entries
                // and so their positions differ from SearchState.items indexes.
                for(int i = 0; i < SearchState.items.size(); i++)
                {
                	SettingItem item = (SettingItem)SearchState.items.get(i);
                	if(item.id == itemId)
                	{
                		item.visible = visible;
                		break;
                	}
                }
                // Fixed entries load with visible false and so count as hidden. With one fixed
                // entry and ten sites, unchecking the last visible site makes hiddenCount 11,
                // equal to the size.
                int hiddenCount = 0;
                for(int i = 0; i < SearchState.items.size(); i++)
                {
                    SettingItem item = (SettingItem)SearchState.items.get(i);
                    if(!item.visible)
                    {
                        hiddenCount++;
                    }
                }
                // If every entry would be hidden, the box is checked again, nothing is saved and the
                // stored state is reloaded, so at least one site stays visible in memory too.
                if(hiddenCount == SearchState.items.size())
                {
                    chkBox.setChecked(true);
                    SearchSettings.loadSettings(1);
                }
                else
                {
                    SearchSettings.saveSettings(1);
                }
                ((SiteListItem)items.get(position)).setChecked(chkBox.isChecked());
            }
        });
        
		String name = ((SiteListItem)items.get(position)).getName();
		TextView siteName = convertView.findViewById(R.id.txtSiteName);
		siteName.setText(name);

        // Only the row at SearchState.selectedPosition gets its item color. Every other row is set
        // transparent, which also clears a highlight left on a recycled view.
        if(SearchState.selectedPosition != position)
        {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        else
        {
            convertView.setBackgroundColor(((SiteListItem)items.get(position)).getColor());
        }
		return convertView;
	}
}
