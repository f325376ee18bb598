/*
 * Shows a withdrawal receipt as a title-less dialog filled entirely from the fragment's argument
 * strings. onCreateView reads the arguments and picks a layout: when amount, mobile, type, date
 * and time are all present the bank section is hidden and regname is shown; when holder name,
 * account, IFSC and bank are all present the bank section is shown and name is used instead. If
 * both sets are present the bank branch runs second and its values win. The floating button
 * dismisses the dialog.
 */
package org.talbenor.curinno.dreamhigh;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuccessRequest extends DialogFragment {

    public TextView success_money, success_mobile, success_time, success_date, success_mode, success_name, success_text,
                    s_holdername, s_account, s_ifsc, s_bank, txnorderid;
    public LinearLayout bank_linearlayout;
    /**
     * The empty defaults are overwritten by getArguments().getString, which returns null for any
     * missing key, so after onCreateView these fields may hold null.
     */
    public String amount = "", mobile = "", type = "", date = "", time = "", name = "", successtext = "",
                    holdername = "", account = "", ifsc = "", bank = "", orderid = "", regname = "";
    Bundle bundle;
    private View root_view;

    public SuccessRequest() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_success_request, container, false);

        try {
            success_money = root_view.findViewById(R.id.success_money);
            success_name = root_view.findViewById(R.id.success_name);
            success_mobile = root_view.findViewById(R.id.success_mobile);
            success_text = root_view.findViewById(R.id.success_info);
            success_date = root_view.findViewById(R.id.success_date);
            success_time = root_view.findViewById(R.id.success_time);
            success_mode = root_view.findViewById(R.id.success_mode);

            s_holdername = root_view.findViewById(R.id.s_acc_holder_name);
            s_account = root_view.findViewById(R.id.s_acc_no);
            s_bank = root_view.findViewById(R.id.s_bank_name);
            s_ifsc = root_view.findViewById(R.id.s_ifsc_code);
            txnorderid = root_view.findViewById(R.id.txnorderid);
            bank_linearlayout = root_view.findViewById(R.id.bank_success_layout);

            // If the fragment was created without arguments, getArguments() returns null and the
            // call throws; the catch below then leaves every view unfilled, while the dismiss
            // button is still wired.
            amount = getArguments().getString("amount");
            mobile = getArguments().getString("mobile");
            type = getArguments().getString("typeofwithdraw");
            date = getArguments().getString("date");
            time = getArguments().getString("time");
            name = getArguments().getString("name");
            successtext = getArguments().getString("successtext");
            holdername = getArguments().getString("holdername");
            account = getArguments().getString("accountnumber");
            ifsc = getArguments().getString("ifsc");
            bank = getArguments().getString("bankname");
            orderid = getArguments().getString("orderid");
            regname = getArguments().getString("regname");

            // Non-bank receipt: for example, amount "50", mobile, type, date and time all present
            // with no bank keys hides the bank layout and shows regname as the name.
            if(amount != null && mobile != null && type != null && date != null && time != null)
            {
                bank_linearlayout.setVisibility(View.GONE);
                success_money.setText(amount);
                success_mobile.setText(mobile);
                success_name.setText(regname);
                success_date.setText(date);
                success_time.setText(time);
                success_text.setText(successtext);
                success_mode.setText(type);
                txnorderid.setText("Order ID: "+orderid);
            }

            // Bank receipt: all four bank fields must be non-null, and this branch shows name
            // rather than regname; amount and the other shared fields are set again from the same
            // arguments.
            if(holdername != null && account != null && ifsc != null && bank != null)
            {
                bank_linearlayout.setVisibility(View.VISIBLE);
                success_money.setText(amount);
                success_mobile.setText(mobile);
                success_name.setText(name);
                success_date.setText(date);
                success_time.setText(time);
                success_text.setText(successtext);
                success_mode.setText(type);

                s_holdername.setText(holdername);
                s_account.setText(account);
                s_bank.setText(bank);
                s_ifsc.setText(ifsc);

                txnorderid.setText("Order ID: "+orderid);


            }



        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



        // The dismiss button is wired outside the try, so the dialog can still be closed when
        // filling the views has failed.
        FloatingActionButton fab = root_view.findViewById(R.id.fab);


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return root_view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog's content is set, which
        // DialogFragment does later when it attaches the view returned by onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
