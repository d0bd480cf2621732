/*
 * Lists offline download task groups in a grid, keeps polling them while any task runs, and offers
 * an edit mode where groups are selected and deleted. loadGroups asks DownloadTaskManager for task
 * infos on an io thread, groups them with TaskGroup.fromTasks and hands them to the adapter on the
 * main thread; refreshHandler and the state-change broadcast trigger further loads. editMode,
 * shared by the click listeners, setEditMode and updateStorageInfo, decides whether a tap opens a
 * group or toggles its selection, and whether the storage bar or the select/delete bar shows.
 * onCreate must run before initViews, since the adapter takes the download manager; onResume
 * registers the receiver and onPause unregisters it and drops pending refreshes.
 */
package com.alnolia.ttkk.mine.download.view;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.nativeproxy.download.TaskGroup;
import com.alnolia.phone.data.local.DownloadTaskInfo;
import com.alnolia.phone.util.DataManager;
import com.alnolia.phone.util.StorageUtil;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;

import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import com.alnolia.ttkk.widget.ConfirmDialog;
import com.alnolia.logging.Logger;
import com.alnolia.ttkk.mine.download.presenter.DownloadTaskManager;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.ToastUtil;

/**
 * 离线缓存下载的任务列表
 */
public class DownloadFragment extends KankanBaseFragment implements View.OnClickListener,SearchThinkView {
    /**
     * log tag
     */
    public static final String TAG = "DownloadFragment";

    /**
     * Host captured in onCreate; only used to hand a context to changeSavePath.
     */
    private Context activity;

    /**
     * rootView
     */
    private View rootView;

    /**
     * 控制页面中的全选，删除
     */
    private View controlLayout;

    /**
     * 全选
     */
    private View selectAllLayout;

    /**
     * 删除
     */
    private View deleteLayout;

    /**
     * 删除TextView
     */
    private TextView deleteText;

    /**
     * 显示目前存储空间
     */
    private View savePathLayout;

    /**
     * 最底部存储情况中已使用大小
     */
    private View useSizeView;

    /**
     * 最底部存储情况中未使用大小
     */
    private View unuseSizeView;

    /**
     * 最底部存储情况中存储大小描述
     */
    private TextView diskSizeInfoText;

    private GridView gridView;

    /**
     * Grid adapter built in initViews; loadGroups feeds it groups and the click listeners change
     * its selection.
     */
    private RegisterCallback adapter;

    /**
     * Held by the refresh handler while it reloads and by deleteSelectedTasks while it issues
     * deletes.
     */
    private Object lock = new Object();

    /**
     * 进度条
     */
    private ProgressDialog progressDialog;

    /**
     * 删除dialog
     */
    private ConfirmDialog deleteDialog;

    /**
     * 可编辑的button
     */
    private Button editButton;

    /**
     * 编辑模式
     */
    private boolean editMode = false;

    /**
     * 下载管理
     */
    private DownloadTaskManager downloadManager;

    /**
     * 刷新速度
     */
    public static final int REFRESH_DELAY = 2000;

    /**
     * refresh message
     */
    private static final int MSG_REFRESH = 1;

    /**
     * 定时刷新列表和存储信息
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                // Queued before loading so the chain goes on, but the loadGroups result removes it
                // and queues either a 300 ms refresh or none; the 2000 ms refresh only survives
                // when the load reports an error, which leaves the handler untouched.
                refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAY);
                synchronized (lock) {
                    loadGroups();
                    updateStorageInfo();
                }
            }
        }
    };

    /**
     * 点击某个item事件的监听
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Outside edit mode a tap opens the group; in edit mode it toggles the item and
            // refreshes the delete count.
            if (!editMode) {
                TaskGroup group = adapter.getGroup(position);
                openGroup(group);
            } else {
                adapter.toggleSelection(position);
                updateDeleteCount(adapter.getSelectedCount());
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 长按点击某个item事件的监听
     */
    private final AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Only consumed when it starts edit mode; in edit mode the long press returns false
            // and changes nothing here.
            boolean consume = false;
            if (!editMode) {
                consume = true;
                // setEditMode resets the count to 0 first, so after the toggle below the pressed
                // item is counted on its own.
                setEditMode(true);
                adapter.toggleSelection(position);
                updateDeleteCount(adapter.getSelectedCount());
                adapter.notifyDataSetChanged();
            }

            return consume;
        }
    };

    /**
     * 更新存储信息
     */
    private void updateStorageInfo() {
        // Bar visibility is re-synced to editMode on each refresh, not only in setEditMode.
        if (editMode) {
            savePathLayout.setVisibility(View.GONE);
            controlLayout.setVisibility(View.VISIBLE);
        } else {
            savePathLayout.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.GONE);
        }

        // Without available storage the storage bar stays hidden even outside edit mode, and no
        // sizes are read.
        if (!StorageUtil.isStorageAvailable(getActivity())) {
            savePathLayout.setVisibility(View.GONE);
            return;
        }

        // Index 0 is used as the total and index 1 as the free size below.
        long[] sizes = DataManager.getDiskSizes(StorageUtil.getStoragePath(getActivity()));
        String totalSize = Formatter.formatFileSize(getActivity(), sizes[0]);
        String freeSize = Formatter.formatFileSize(getActivity(), sizes[1]);
        // Free share as a whole percent, truncated: 8 GB free of 32 GB gives 0.25 * 100 = 25; 10
        // of 30 gives 33.33, stored as 33.
        int percent = (int) (sizes[1] * 1.0f / sizes[0] * 100);
        // Width 0 with weights percent and 100 - percent lets the LinearLayout split the bar by
        // weight, e.g. 25 unused to 75 used.
        unuseSizeView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, percent));
        useSizeView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 100 - percent));
        // Only the prefix differs between the SD card and phone storage labels; both end with the
        // tap-to-switch hint handled in onClick.
        if (StorageUtil.isSdCardSelected()) {
            diskSizeInfoText.setText("SD卡存储 ：可用" + freeSize + "/共" + totalSize + "，点击切换>");
        } else {
            diskSizeInfoText.setText("手机存储 ：可用" + freeSize + "/共" + totalSize + "，点击切换>");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Built here so initViews can pass it to the adapter; this fragment is given as the view
        // it reports to.
        downloadManager = new DownloadTaskManager(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews also starts the first load, so together with onResume two loads run on first
        // display.
        initViews();

    }

    /**
     * 加载Group
     */
    private void loadGroups() {
        // getTaskInfos runs on an io thread; the array arrives on the main thread, where adapter
        // and handler are touched.
        Observable.create(new Observable.OnSubscribe<DownloadTaskInfo[]>() {
            @Override
            public void call(Subscriber<? super DownloadTaskInfo[]> subscribe) {
                try {
                    // An Error thrown by getTaskInfos is routed to onError, where it is only
                    // logged.
                    subscribe.onNext(downloadManager.getTaskInfos());
                } catch (Error error) {
                    subscribe.onError(error);
                }
                subscribe.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DownloadTaskInfo[]>() {
                    @Override
                    public void call(DownloadTaskInfo[] taskInfos) {
                        onGroupsReceived(taskInfos);
                    }

                    public void onGroupsReceived(DownloadTaskInfo[] taskInfos){
                        List<TaskGroup> groups = TaskGroup.fromTasks(Arrays.asList(taskInfos));
                        Logger.info(TAG, "groups size:" + groups.size());
                        // While any task runs and the screen is resumed, the next refresh is moved
                        // up to 300 ms, replacing the REFRESH_DELAY message queued by the handler.
                        // Otherwise polling stops, until onResume loads again. Removing first
                        // keeps at most one refresh pending.
                        if (groups.size() > 0) {
                            boolean hasRunning = downloadManager.hasRunningTask(groups);
                            Logger.info(TAG, hasRunning + "");
                            if (!hasRunning || !isResumed()) {
                                refreshHandler.removeMessages(MSG_REFRESH);
                            } else {
                                refreshHandler.removeMessages(MSG_REFRESH);
                                refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, 300);
                            }
                        } else {
                            refreshHandler.removeMessages(MSG_REFRESH);
                        }
                        // Set even when the list is empty, so the grid is cleared when no tasks
                        // remain.
                        adapter.setGroups(groups);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onGroupsError(throwable);
                    }

                    public void onGroupsError(Throwable throwable){
                        // Only logged; the grid keeps its previous groups and the refresh queue is
                        // left as it is.
                        Logger.error(TAG, throwable.toString());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                    }
                });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        editButton = (Button) rootView.findViewById(R.id.edit);
        editButton.setOnClickListener(this);

        gridView = (GridView) rootView.findViewById(R.id.download_grid_view);
        // Needs downloadManager, so this must follow onCreate.
        adapter = new RegisterCallback(getActivity(), downloadManager);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);

        controlLayout = rootView.findViewById(R.id.download_control_layout);
        selectAllLayout = controlLayout.findViewById(R.id.download_select_all_ll);
        deleteLayout = controlLayout.findViewById(R.id.download_del_ll);
        deleteText = (TextView) controlLayout.findViewById(R.id.download_delete_tv);
        // Starts hidden to match editMode being false.
        controlLayout.setVisibility(View.GONE);

        selectAllLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        savePathLayout = rootView.findViewById(R.id.download_save_path_choose_ll);
        useSizeView = savePathLayout.findViewById(R.id.use_size_v);
        unuseSizeView = savePathLayout.findViewById(R.id.unuse_size_v);
        diskSizeInfoText = (TextView) savePathLayout.findViewById(R.id.disk_size_info_tv);

        savePathLayout.setOnClickListener(this);
        loadGroups();
    }

    /**
     * 打开group
     */
    private void openGroup(TaskGroup group) {
        // The group's id, name and type, plus the class name of the fragment to show, are passed
        // as extras; the keys must match what DownloadActivity reads.
        Intent intent = new Intent(getActivity(), DownloadActivity.class);
        Bundle params = new Bundle();
        params.putInt("task_group_id", downloadManager.getGroupId(group));
        params.putString("task_group_name", downloadManager.getGroupName(group));
        params.putInt("task_group_type", downloadManager.getGroupType(group));
        params.putString("intent_fragment_name", DownloadFolderFragment.class.getName());
        intent.putExtras(params);
        getActivity().startActivity(intent);
    }

    /**
     * 更新选中文件夹个数
     */
    protected void updateDeleteCount(int count) {
        // With 0 selected, e.g. right after entering edit mode, the delete label is disabled and
        // its layout is not clickable, so the delete dialog cannot open; any positive count
        // enables both.
        deleteText.setText("删除" + count + "个");
        deleteText.setEnabled(count > 0);
        deleteLayout.setClickable(count > 0);
    }

    public void setEditMode(boolean edit) {
        // Does nothing when the mode is unchanged, so a repeated call does not reset the delete
        // count.
        if (edit != editMode) {
            if (edit) {
                editMode = true;
                adapter.setEditMode(true);
                adapter.notifyDataSetChanged();
                updateDeleteCount(0);
                controlLayout.setVisibility(View.VISIBLE);
                savePathLayout.setVisibility(View.GONE);
            } else {
                editMode = false;
                adapter.setEditMode(false);
                adapter.notifyDataSetChanged();
                controlLayout.setVisibility(View.GONE);
                savePathLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //注册广播
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(taskStateReceiver,
                new IntentFilter("action_all_downloadtasks_state_change"));
        // Polling, stopped by onPause, starts again when this load finds a running task.
        loadGroups();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the pending refresh stops polling while paused; the receiver is unregistered to
        // pair with its registration in onResume.
        refreshHandler.removeMessages(MSG_REFRESH);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(taskStateReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released once and cleared, so a later call skips the release.
        if (downloadManager != null) {
            downloadManager.release();
            downloadManager = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_select_all_ll:
                ToastUtil.getInstance().show("全选");
                selectAll();
                break;
            case R.id.download_del_ll:
                ToastUtil.getInstance().show("删除");
                showDeleteDialog();
                break;
            case R.id.edit:
                // The edit button flips the mode both ways.
                if (!editMode) {
                    setEditMode(true);
                } else {
                    setEditMode(false);
                }
                break;
            case R.id.download_save_path_choose_ll:
                ToastUtil.getInstance().show("更换存储路径");
                // Uses the context stored in onCreate.
                downloadManager.changeSavePath(activity);
                break;
            default:
                break;
        }
    }

    /**
     * 显示删除dialog
     */
    private void showDeleteDialog() {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(getActivity());
        builder.setTitle(getString(R.string.tip));
        builder.setMessage("文件夹包含多个视频，确认删除？");
        builder.setPositiveButton(getString(R.string.menu_delete), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgressDialog();
                // deleteSelectedTasks only starts asynchronous deletes, so the progress dialog
                // closes right after they are issued, not after they finish.
                deleteSelectedTasks();
                dismissProgressDialog();
                adapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing also runs the dismiss listener below.
                deleteDialog.dismiss();
            }
        });
        deleteDialog = builder.create();
        // On any dismissal edit mode ends and the static TaskGroup selection is cleared, so no
        // selection carries into the next edit session.
        deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                setEditMode(false);
                TaskGroup.resetSelection();
            }
        });
        deleteDialog.show();
    }

    /**
     * 显示进度的dialog
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            Context context = getActivity();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.waiting));
            // Not cancelable, so the back key cannot close it while deleting.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * 消失进度的dialog
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 删除已选的task
     */
    private void deleteSelectedTasks() {
        synchronized (lock) {
            List<TaskGroup> selectedGroups = adapter.getSelectedGroups();
            for (TaskGroup group : selectedGroups) {
                // Null groups in the selection are skipped.
                if (group == null)
                    continue;
                for (final TaskGroup.TaskItem task : group.tasks) {

                    // One io-thread delete per task; the value from deleteTask goes to
                    // onTaskDeleted, which does nothing with it.
                    Observable.create(new Observable.OnSubscribe<Long>() {
                        @Override
                        public void call(Subscriber<? super Long> subscriber) {
                            subscriber.onNext(downloadManager.deleteTask(task.taskInfo.id));
                            subscriber.onCompleted();
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    onTaskDeleted(aLong);
                                }

                                public void onTaskDeleted(Long taskId){
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    onTaskDeleteError(throwable);
                                }

                                public void onTaskDeleteError(Throwable throwable){
                                    Logger.error(TAG, throwable.toString());
                                }
                            }, new Action0() {
                                // On completion, on the main thread, the task is dropped from the
                                // manager and the list reloaded, so a group of N tasks causes N
                                // reloads.
                                @Override
                                public void call() {
                                    downloadManager.removeTask(task);
                                    loadGroups();
                                }
                            });
                }
                // Called right after the deletes are issued, before any of them has finished.
                downloadManager.deleteGroup(getActivity(), group);
            }
            // Reloads at once, while the deletes may still be pending; each finished delete
            // reloads again.
            loadGroups();
        }
    }

    /**
     * 全选task
     */
    private void selectAll() {
        adapter.selectAll();
        // The count shown is the adapter's item count rather than a selected count, as select-all
        // marks every item.
        updateDeleteCount(adapter.getCount());
        adapter.notifyDataSetChanged();
    }

    /**
     * 任务状态改变的 BroadcastReceiver
     */
    private BroadcastReceiver taskStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_all_downloadtasks_state_change".equals(action)) {
                // A missing extra counts as true, so only an explicit false skips the refresh.
                boolean reset = intent.getBooleanExtra("extra_resume_all", true);
                if (reset) {
                    // Any pending refresh is replaced by one in 300 ms; that load then decides
                    // whether polling goes on.
                    refreshHandler.removeMessages(MSG_REFRESH);
                    refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, 300);
                }
            }
        }
    };
}
