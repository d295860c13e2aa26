/*
 * Shows a member search bar driven by a custom on-screen keypad instead of the system keyboard.
 * onViewCreated points the keypad at the search bar's text field, focuses it and hides the soft
 * input. onActivityCreated then binds the click listeners and loads data. The search button sends
 * request 101, which searches members with the trimmed field text. Tapping the content area or the
 * keypad's cancel key asks the host to close the search view, so the host activity must be a
 * CrasherDeskActivity for those casts to hold.
 */
package com.wellatra.customertoshop.fragment.custoshop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.CrasherDeskActivity;
import com.wellatra.customertoshop.utils.CtsRequestUtils;
import com.wellatra.base.utils.SoftInputUtils;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.widget.KeyBoardView;
import com.wellatra.customertoshop.widget.SearchBarMember;

public class SearchMemberFragment extends BaseFragment implements View.OnClickListener, KeyBoardView.OnItemClickListener{

    SearchBarMember searchBar;
    private KeyBoardView keyBoard;

    public static SearchMemberFragment newInstance(){
        return new SearchMemberFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_member,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchBar = (SearchBarMember) view.findViewById(R.id.sbm);

        keyBoard = (KeyBoardView) view.findViewById(R.id.kbi);
        keyBoard.setOnItemClickListener(this);
        // Keypad presses are written straight into the search bar's field, so the keypad is the
        // only input path.
        keyBoard.mTvInput =searchBar.et_search;
        searchBar.et_search.requestFocus();
        // Focus is requested before the soft input is hidden, so the field stays active for keypad
        // input while the system keyboard stays closed.
        SoftInputUtils.hideSoftInput(activity, searchBar.et_search);
        view.findViewById(R.id.llContent).setOnClickListener(this);
        // The keypad may have no pointOrCancal key; when it has one, its label becomes the cancel
        // text and onItemClick treats it as a close action.
        if(keyBoard.pointOrCancal!=null)
            keyBoard.pointOrCancal.setText("取消");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onViewCreated, so getView() already holds the inflated layout that
        // bindListeners looks up.
        bindListeners(getView());

        loadData();
    }

    /**
     * This fragment becomes the search bar's search listener and the btnSearch listener, so both
     * routes end in onClick.
     */
    protected void bindListeners(View v) {
        SearchBarMember searchBar = (SearchBarMember) v.findViewById(R.id.sbm);
        if(searchBar!=null){
            searchBar.setOnSearchClickListener(this);
        }
        v.findViewById(R.id.btnSearch).setOnClickListener(this);
    }

    protected void sendRequest(int requestType) {
        // Only request type 101 is handled; any other value sends nothing.
        switch (requestType){
            case 101:
                CtsRequestUtils.searchMember(activity, true, searchBar.et_search.getText().toString().trim(), null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivScan) {
            IntentUtils.openMemberScanQr(activity);
        } else if (id == R.id.llContent) {
            ((CrasherDeskActivity)activity).switchSearchFragment(false, null);
        } else if (id == R.id.btnSearch) {
            sendRequest(101);
        }
    }

    @Override
    public void onItemClick(View v) {
        int id = v.getId();
        if (id == R.id.pointOrCancal) {
            ((CrasherDeskActivity) activity).switchSearchFragment(false, null);
        }
    }
}
