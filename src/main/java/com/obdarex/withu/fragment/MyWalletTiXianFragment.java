/*
 * Shows the wallet balance held by the host activity, takes a withdrawal amount, and hands it back
 * to the host. onAttach(Context) fetches the WalletHost callback and the AccountInfo before
 * onCreateView, which reads the balance for the label and the hint. Each edit is checked in
 * afterTextChanged, which turns the next button on or off and warns or clears the field on a bad
 * amount. Tapping next rounds the amount to two decimals, passes it through setAmount and then
 * asks the host for the detail screen.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.AccountInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.WalletHost;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class MyWalletTiXianFragment extends QinJianBaseFragment implements TextWatcher, View.OnClickListener{
	EditText amountEdit;
	private TextView balanceView;

	private TextView nextButton;

	public static MyWalletTiXianFragment newInstance() {
		MyWalletTiXianFragment myWalletFragment = new MyWalletTiXianFragment();
		Bundle args = new Bundle();
		myWalletFragment.setArguments(args);
		return myWalletFragment;
	}

	private WalletHost callback;
	private AccountInfo wallet;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement WalletHost, or this cast throws ClassCastException; the
		// wallet fetched here is what initViews formats, so it must be non-null by then.
		callback = (WalletHost) context;
		wallet = callback.getWalletInfo();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mywallet_tixian, container, false);
		initViews(view);
		getSelectedCount();
		return view;
	}

	private void initViews(View view) {
		view.setOnClickListener(this);
		amountEdit = (EditText) view.findViewById(R.id.mywallet_tixian_edittext);
		balanceView = (TextView) view.findViewById(R.id.mywallet_tixian_yue);
		nextButton = (TextView) view.findViewById(R.id.mywallet_tixian_next);

		nextButton.setEnabled(false);
		nextButton.setOnClickListener(this);

		String balance = NumberFormat.getCurrencyInstance().format(wallet.getMoney());
		String ac = getResources().getString(R.string.mywallet_tixian_zhanghuyue, balance);
		balanceView.setText(ac);

        // The hint shows the full balance with two decimals, so a balance of 12.5 appears as
        // 12.50.
        DecimalFormat formatter = new DecimalFormat("#0.00");
        amountEdit.setHint(formatter.format(wallet.getMoney()));

		amountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		amountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		amountEdit.setOnEditorActionListener(new WithdrawEditorActionListener(this));
		amountEdit.addTextChangedListener(this);


	}

	public void getSelectedCount() {
	}

	@Override
	protected void registerEvents() {
		super.registerEvents();
	}

	@Override
	public void onClick(View v) {
		if (wallet == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.mywallet_tixian_next:
				submitWithdraw();
				break;
			default:
				break;
		}
	}

	final void submitWithdraw() {
		try {
			// Rounds through a two-decimal string with US symbols, so the separator is always '.',
			// which Double.valueOf accepts; input 8.5 becomes "8.50" and then 8.5. Unparseable
			// text sets the amount to 0, and the detail screen is still shown.
			DecimalFormat formatter = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
			double money = Double.valueOf(formatter.format(Double
					.valueOf(amountEdit.getText().toString())));
			callback.setAmount(money);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			callback.setAmount(0d);
		}
		callback.showTiXianDetail();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if(TextUtils.isEmpty(s) || TextUtils.equals(s.toString().trim(), "")) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
			String number = s.toString();
            try {
                DecimalFormat formatter = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
                double money = Double.valueOf(formatter.format(Double.valueOf(number)));
				// An amount below 1 only warns and keeps the text. An amount above the balance
				// warns and clears the field, and so does unparseable text. Clearing fires this
				// method again with empty text, which disables next. With a balance of 10, typing
				// 12 shows the error and empties the field.
				if (money < 1) {
					ToastUtils.showToast(AppUtils.getStringRes(R.string.mywallet_tixian_jine_min_error_tips));
				} else if (wallet.getMoney() < money) {
					ToastUtils.showToast(AppUtils.getStringRes(R.string.mywallet_tixian_jine_error_tips));
					amountEdit.setText("");
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				amountEdit.setText("");
			}
		}
	}
}
