/*
 * A demo screen that saves a typed name and age as a User through MvpPresenter and lists users in
 * a ListView. onCreate inflates the layout, then clearSubscriptions builds the presenter, finds
 * the views and attaches the adapter. The two buttons forward clicks to presenter.saveUser and
 * presenter.showUsers. The activity serves as the MvpView: collectUserInfo reads the form,
 * notifySaveSuccess shows a toast and showAllUsers replaces the adapter's rows.
 */
package com.alnolia.ttkk.test.mvpdemo.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.db.entity.User;

import com.alnolia.ttkk.test.mvpdemo.presenter.MvpPresenter;

import com.alnolia.ttkk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MvpActivity extends KankanBaseStartupActivity implements MvpView {

    private MvpPresenter presenter;
    /**
     * Starts at 0 for each new activity instance and grows by one per collectUserInfo call, so ids
     * restart at 0 whenever the screen is recreated.
     */
    private long nextUserId;

    private EditText nameEdit;
    private EditText ageEdit;
    private Button insertButton;
    private Button showButton;
    private ListView userListView;
    private MvpUserAdapter userAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCurrentActivity(this);
        setContentView(R.layout.activity_mvp);

        // Must follow setContentView, because the findViewById calls inside clearSubscriptions
        // need the inflated activity_mvp layout.
        clearSubscriptions();
    }

    private void clearSubscriptions() {
        presenter = new MvpPresenter(this);

        nameEdit = (EditText) findViewById(R.id.et_name);
        ageEdit = (EditText) findViewById(R.id.et_age);
        insertButton = (Button) findViewById(R.id.btn_insert);
        showButton = (Button) findViewById(R.id.btn_show);
        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.saveUser();
            }
        });
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showUsers();
            }
        });

        userListView = (ListView) findViewById(R.id.lv_show);
        userAdapter = new MvpUserAdapter(this);
        userListView.setAdapter(userAdapter);
    }


    @Override
    public User collectUserInfo() {
        String name = nameEdit.getText().toString();
        // Integer.valueOf throws NumberFormatException when the age field is empty or not a whole
        // number, e.g. "" or "12a".
        int age = Integer.valueOf(ageEdit.getText().toString());

        // Post-increment hands out the current value, so the first saved user gets id 0 and the
        // next gets id 1.
        return new User(nextUserId++, name, age);
    }

    @Override
    public void notifySaveSuccess() {
        ToastUtil.getInstance().show("insert success");
    }

    @Override
    public void showAllUsers(List<User> users) {
        userAdapter.setUsers(users);
    }

    /**
     * Static nested adapter, so it holds only the Context passed in and not the enclosing
     * activity.
     */
    private static class MvpUserAdapter extends BaseAdapter {

        private Context context;
        private List<User> users;

        public MvpUserAdapter(Context context) {
            this.context = context;
            this.users = new ArrayList<>();
        }

        /**
         * Copies the given users into the adapter's own list instead of keeping the caller's
         * reference, then redraws. An empty list clears every row.
         */
        public void setUsers(List<User> users) {
            this.users.clear();
            this.users.addAll(users);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they are not tied to User ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when the ListView has no recycled view to reuse. attachToRoot is
            // false because the ListView adds the row itself.
            if(null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_mvp, parent, false);
            }

            User user = users.get(position);
            TextView id = (TextView) convertView.findViewById(R.id.tv_user_id);
            TextView name = (TextView) convertView.findViewById(R.id.tv_user_name);
            TextView age = (TextView) convertView.findViewById(R.id.tv_user_age);

            id.setText("NO." + user.getId());
            name.setText(user.getName());
            // Appends a fixed suffix character to the numeric age.
            age.setText(user.getAge() + "\u5c81");

            return convertView;
        }
    }

}
