/*
 * Lists phone contacts grouped by the first letter of their sort key, with a check box on each
 * row, and tracks which contacts are picked for an invitation. Selection is kept in three parallel
 * lists (contacts, first phone numbers, names) that select and deselect update together, keyed on
 * each contact's first phone number, with at most 18 picks. A row or check box click toggles that
 * selection and then reports the three lists to the SelectionListener, which must be set before
 * any click. Section headers and dividers come from SectionIndexer lookups on the sort key.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.contact.PhoneContact;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.CheckBoxView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 邀请好友联系人adapter
 */
public class InviteContactAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private Set<Integer> pickedPositions = new HashSet<Integer>();
	/**
	 * Filled only through setPositionChecked; the check state shown in rows comes from
	 * selectedPhones instead.
	 */
	private Set<Integer> selectedPositions = new HashSet<Integer>();
	/**
	 * The key list for selection, and its size is checked against the limit of 18.
	 */
	private List<String> selectedPhones = new ArrayList<String>();
	/**
	 * selectedNames and selectedContacts stay in step with selectedPhones and are handed to the
	 * listener as these same lists, not copies.
	 */
	private List<String> selectedNames = new ArrayList<String>();
	private List<PhoneContact> selectedContacts = new ArrayList<PhoneContact>();

	// 联系人列表
	private List<PhoneContact> contacts = null;
	private SelectionListener selectionListener;

	public void setContacts(List<PhoneContact> contacts) {
		// setContacts copies the list, while the constructor keeps the caller's list by reference.
		this.contacts = new ArrayList<>(contacts);
		notifyDataSetChanged();
	}

	public List<PhoneContact> getContacts() {
		return contacts;
	}


	public InviteContactAdapter(Context context, List<PhoneContact> list) {
		this.context = context;
		contacts = list;
	}

	public void setSelectionListener(SelectionListener listener) {
		this.selectionListener = listener;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return contacts.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder contactHolder;
		final PhoneContact bean = contacts.get(position);
		if (convertView == null) {
			contactHolder = new ContactViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_contact_item, null, false);
			contactHolder.nameView = (TextView) convertView.findViewById(R.id.listitem_contact_contact_name);
			contactHolder.phoneView = (TextView) convertView.findViewById(R.id.listitem_contact_contact_phone);
			contactHolder.catalogView = (TextView) convertView.findViewById(R.id.listitem_catalog);
			contactHolder.rowLayout = (LinearLayout) convertView.findViewById(R.id.listitem_contact_layout);
			contactHolder.checkBox = (CheckBoxView) convertView.findViewById(R.id.listitem_contact_contact_checkbox);
			contactHolder.divider = convertView.findViewById(R.id.listitem_contact_layout_line);
			convertView.setTag(contactHolder);
		} else {
			contactHolder = (ContactViewHolder) convertView.getTag();
		}
		// A row shows a header, with its sort key as the text, only when it is the first row of
		// its section. E.g. for sort keys "a", "Ab", "B", rows 0 and 2 show headers, since "a" and
		// "Ab" both map to 65.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			contactHolder.catalogView.setVisibility(View.VISIBLE);
			contactHolder.catalogView.setText(bean.getSortKey());
		} else {
			contactHolder.catalogView.setVisibility(View.GONE);
		}
		// The divider is hidden on the last row and on any row whose next row starts a new
		// section, so a line never sits directly above a header.
		if (position == getCount() - 1){
			contactHolder.divider.setVisibility(View.GONE);
		} else {
			if (position + 1 == (getPositionForSection(getSectionForPosition(position + 1)))) {
				contactHolder.divider.setVisibility(View.GONE);
			} else {
				contactHolder.divider.setVisibility(View.VISIBLE);
			}
		}

		// Check state is recomputed from selectedPhones on every bind, because a recycled row
		// carries the previous contact's state.
		if (isSelected(bean)) {
			contactHolder.checkBox.setChecked(true);
		} else {
			contactHolder.checkBox.setChecked(false);
		}

		contactHolder.nameView.setText(contacts.get(position).getName());
		// Only the first phone number is shown. Every contact needs at least one number, both here
		// and in the selection code.
		contactHolder.phoneView.setText(String.valueOf(contacts.get(position).getPhones().get(0)));

		// 整行与复选框都响应点击
		contactHolder.rowLayout.setOnClickListener(new ContactRowListener(bean, contactHolder));

		// New listeners on each bind capture this row's contact and holder.
		contactHolder.checkBox.setOnClickListener(new ContactCheckListener(bean, contactHolder));
		return convertView;
	}

	/**
	 * The contact counts as selected when its first number is in selectedPhones, matching how
	 * select and deselect key each entry.
	 */
	private boolean isSelected(PhoneContact bean){
		boolean selected = false;
		selected = selectedPhones.contains(bean.getPhones().get(0));
		return selected;
	}
	
	class ContactRowListener implements View.OnClickListener {
		private PhoneContact contact;
		private ContactViewHolder holder;
		
		public ContactRowListener(PhoneContact bean, ContactViewHolder holder) {
			super();
			this.contact = bean;
			this.holder = holder;
		}
		
		@Override
		public void onClick(View view) {
			if (isSelected(contact)) {
				deselect(contact, holder);
			} else {
				// The limit is checked before adding, so an attempt at a 19th pick shows a toast,
				// changes nothing and does not call the listener.
				if (selectedPhones.size() >= 18) {
                    ToastUtils.show(context.getResources().getString(R.string.invite_select_too_much, Integer.valueOf(18)));
					return;
				}
				select(contact, holder);
			}
			selectionListener.onSelectionChanged(selectedContacts, selectedPhones, selectedNames);
		}
	}

	/**
	 * Runs the same toggle as the row click, so tapping the box or the row has the same effect.
	 */
	class ContactCheckListener implements View.OnClickListener {
		private PhoneContact contact;
		private ContactViewHolder holder;

		public ContactCheckListener(PhoneContact bean, ContactViewHolder holder) {
			super();
			this.contact = bean;
			this.holder = holder;
		}

		@Override
		public void onClick(View view) {
			if (isSelected(contact)) {
				deselect(contact, holder);
			} else {
				if (selectedPhones.size() >= 18) {
                    ToastUtils.show(context.getResources().getString(R.string.invite_select_too_much, Integer.valueOf(18)));
					return;
				}
				select(contact, holder);
			}
			selectionListener.onSelectionChanged(selectedContacts, selectedPhones, selectedNames);
		}
	}


	@Override
	public int getSectionForPosition(int position) {
		// The section is the character code of the sort key's upper-cased first character, so "B..." gives 66.
		return contacts.get(position).getSortKey().toUpperCase().charAt(0);
	}

	/**
	 * 设置指定位置是否被选中
	 */
	public void setPositionChecked(int position, boolean selected) {
		if (selected) {
			selectedPositions.add(position);
		} else {
			selectedPositions.remove(position);
		}
	}

	public void updateCheckState(String phone, int position, ContactViewHolder holder) {
		if (selectedPhones.contains(phone)) {
			holder.checkBox.setChecked(false);
		} else {
			holder.checkBox.setChecked(true);
		}
		setPositionChecked(position, false);

	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (contacts.get(i).getSortKey().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * The box is cleared even when the number was not selected, and the three lists shrink only
	 * when it was. Names are removed by value, so if two picked contacts share a name, the first
	 * equal entry is removed.
	 */
	public void deselect(PhoneContact bean, ContactViewHolder holder) {
		holder.checkBox.setChecked(false);
		String number = bean.getPhones().get(0);
		if (selectedPhones.contains(number)) {
			String name = bean.getName();

			selectedNames.remove(name);
			selectedPhones.remove(number);
			selectedContacts.remove(bean);
		}
	}

	/**
	 * Adding is skipped when the number is already present, so two contacts that share a first
	 * number count as one pick. The box then reflects membership, which is true after this call.
	 */
	public void select(PhoneContact bean, ContactViewHolder holder) {
		String number = bean.getPhones().get(0);
		if (!selectedPhones.contains(number)) {
			selectedPhones.add(number);
			String name = bean.getName();
			selectedNames.add(name);
			selectedContacts.add(bean);
		}
		boolean selected = selectedPhones.contains(number);
		holder.checkBox.setChecked(selected);
	}

	/**
	 * Receives the adapter's own selection lists after each toggle.
	 */
	public interface SelectionListener {
		void onSelectionChanged(List<PhoneContact> contacts, List<String> phones, List<String> names);
	}
	
	public class ContactViewHolder{
		public LinearLayout rowLayout;
		public TextView catalogView;
		public TextView nameView;
		public TextView phoneView;
		public CheckBoxView checkBox;
		public View divider;
	}

}
