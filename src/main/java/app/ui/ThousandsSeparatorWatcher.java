/*
 * Rewrites an EditText's number as the user types, adding grouping separators and allowing at most
 * two decimals. onTextChanged notes whether the text holds a decimal separator. afterTextChanged
 * strips the grouping separators, parses the value and reformats it with the decimal or integer
 * pattern. It then moves the caret by the change in length. The watcher detaches itself during its
 * own setText and reattaches afterwards.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.ParseException;

public class ThousandsSeparatorWatcher implements TextWatcher {
    public DecimalFormat decimalFormat;
    public DecimalFormat integerFormat;
    public EditText editText;
    public boolean hasDecimal;

    public ThousandsSeparatorWatcher(EditText editText)
    {
        decimalFormat=new DecimalFormat("#,###.##");
        // Keeping the separator shown lets a half-typed "12." survive reformatting: its zero
        // fraction digits still print the point.
        decimalFormat.setDecimalSeparatorAlwaysShown(true);
        integerFormat = new DecimalFormat("#,###");
        this.editText=editText;
        this.hasDecimal=false;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.toString().contains(String.valueOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator())))
            hasDecimal=true;
        else
            hasDecimal=false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Without removing the listener, setText would call afterTextChanged again without end.
        editText.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = editText.getText().length();

            String v = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
            // Parsing an empty field throws ParseException, so clearing the text leaves it empty.
            Number n = decimalFormat.parse(v);
            int cp = editText.getSelectionStart();
            if (hasDecimal) {
                // the decimals typed so far are all shown, so a zero typed after the point stays
                decimalFormat.setMinimumFractionDigits(Math.min(2, v.length() - v.indexOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()) - 1));
                editText.setText(decimalFormat.format(n));
            } else {
                editText.setText(integerFormat.format(n));
            }
            endlen = editText.getText().length();
            // Typing "1234" with the caret at 4 grows the text from 4 to 5 characters ("1,234"),
            // so the caret moves to 5.
            int sel = (cp + (endlen - inilen));
            // a caret before the start stays at the start
            sel = Math.max(sel, 0);
            if (sel >= 0 && sel <= editText.getText().length()) {
                editText.setSelection(sel);
            } else {
                editText.setSelection(editText.getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
            // unparsable input is left as typed
        } catch (ParseException e) {
            // unparsable input is left as typed
        }

        // Reattaching here runs after both successful and failed parses, so the watcher is never
        // left detached.
        editText.addTextChangedListener(this);
    }
}
