// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served by any registry),
// written for this app's calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/** A single-column option picker: a list of the items' toString() with one item checked. */
public class OptionsPickerView<T> extends BasePickerView {
    private List<T> mItems = new ArrayList<>();
    private int mSelectOption;
    private ListView mListView;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    /** Sets the items shown on the next show(). */
    public void setPicker(List<T> items) {
        mItems = items;
    }

    /** Sets the index checked when the picker opens. */
    public void setSelectOptions(int option1) {
        mSelectOption = option1;
    }

    @Override
    protected View createContentView(Context context) {
        List<String> labels = new ArrayList<>();
        for (T item : mItems) {
            labels.add(String.valueOf(item));
        }
        mListView = new ListView(context);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, labels));
        if (mSelectOption >= 0 && mSelectOption < labels.size()) {
            mListView.setItemChecked(mSelectOption, true);
            mListView.setSelection(mSelectOption);
        } else if (!labels.isEmpty()) {
            mListView.setItemChecked(0, true);
        }
        return mListView;
    }

    /** Reports the checked index; an empty list has nothing to report. */
    @Override
    protected void onSubmit(View v) {
        int position = mListView.getCheckedItemPosition();
        if (position != ListView.INVALID_POSITION) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(position, 0, 0, v);
        }
    }
}
