/*
 * Lists the download tasks of one task group, whose id, type and name come from the fragment
 * arguments, and keeps them current while the screen is shown. loadTasks queries the presenter on
 * an io thread and hands the converted tasks back to it on the main thread. The DownloadFolderView
 * methods forward row additions, removals and progress to the adapter, and setControlsEnabled
 * starts or stops a Handler loop that reloads tasks and redraws the storage bar. An edit mode,
 * entered by the edit button or a long press, swaps the storage bar for a select-all/delete bar
 * and turns row taps into check toggles. Deleting goes through a confirm dialog, drops rows at
 * once and deletes each task and its play records in the background.
 */
package com.alnolia.ttkk.mine.download.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.nativeproxy.NativeProxy;
import com.alnolia.nativeproxy.download.DownloadTask;
import com.alnolia.phone.data.local.DownloadTaskInfo;
import com.alnolia.phone.data.local.LocalPlayRecordDao;
import com.alnolia.phone.util.DataManager;
import com.alnolia.phone.util.StorageUtil;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.alnolia.ttkk.widget.ConfirmDialog;
import com.alnolia.logging.Logger;
import rx.android.schedulers.AndroidSchedulers;
import com.alnolia.ttkk.mine.download.presenter.DownloadFolderPresenter;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.ToastUtil;

public class DownloadFolderFragment extends KankanBaseFragment implements View.OnClickListener, DownloadFolderView {

    public static final String TAG = "DownloadFolderFragment";
    /**
     * Delay in milliseconds between two polling reloads, and before the first reload after
     * resuming all tasks.
     */
    public static final int REFRESH_INTERVAL_MS = 2000;
    /**
     * Message code that identifies a polling tick in refreshHandler.
     */
    private static final int REFRESH_WHAT = 1;
    private Context context;
    private int taskGroupId;
    private int taskGroupType;
    private String taskGroupName;
    /**
     * When true, row taps toggle checks and the control bar replaces the storage bar.
     */
    private boolean editMode = false;
    private boolean deletingTasks = false;//是否正在删除任务，初始状态为false
    /**
     * Passed to bindTasks on every load; set true in onResume and overwritten by updateTask with
     * its dataChanged flag.
     */
    private boolean resumed;

    /**
     * Created in onCreate with this fragment as its view, released and nulled in onDestroy.
     */
    private DownloadFolderPresenter taskManager;
    private LocalPlayRecordDao playRecordDao;
    private ProgressDialog progressDialog;
    private ConfirmDialog deleteDialog;

    private LinearLayout topControlLayout;
    private Button editButton;
    private LinearLayout allPauseLayout;
    private LinearLayout allResumeLayout;
    private LinearLayout downloadMoreLayout;

    private View controlLayout;
    private View selectAllLayout;
    private View deleteLayout;
    private TextView deleteTextView;

    private View savePathLayout;
    private View usedSizeView;
    private View unusedSizeView;
    private TextView diskSizeInfoView;

    private ListView taskListView;
    private DownloadTaskAdapter adapter;

    private View rootView;


    /**
     * Despite its name, only syncs the bottom bars with editMode and redraws the storage usage
     * bar; refreshHandler calls it on every polling tick.
     */
    private void clearSubscriptions() {
        if (editMode) {
            savePathLayout.setVisibility(View.GONE);
            controlLayout.setVisibility(View.VISIBLE);
        } else {
            savePathLayout.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.GONE);
        }

        // Without usable storage the storage bar stays hidden whatever the edit mode asked for.
        if (!StorageUtil.isStorageAvailable(getActivity())) {
            savePathLayout.setVisibility(View.GONE);
        } else {
            // Index 0 is formatted as the total size and index 1 as the available size.
            long[] memorySizeInfoArray = DataManager.getStorageSize(StorageUtil.getStoragePath(context));
            String allSizeString =
                    Formatter.formatFileSize(getActivity(), memorySizeInfoArray[0]);
            String unuseSizeString =
                    Formatter.formatFileSize(getActivity(), memorySizeInfoArray[1]);
            // Available share as a whole percent, truncated by the int cast: 16 GB free of 64 GB
            // gives 0.25 * 100 = 25.
            int unUseableNum = (int) ((memorySizeInfoArray[1] * 1.0f / memorySizeInfoArray[0]) * 100);

            // Width 0 with a weight lets the LinearLayout split the bar by weight, so with 25 the
            // unused part gets 25 and the used part 100 - 25 = 75.
            LinearLayout.LayoutParams useVLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                    unUseableNum);
            unusedSizeView.setLayoutParams(useVLP);
            LinearLayout.LayoutParams unUseVLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                    100 - unUseableNum);
            usedSizeView.setLayoutParams(unUseVLP);

            // The label names SD card or phone storage and invites a tap, which onClick sends to
            // changeSavePath.
            if (StorageUtil.isSdCard()) {
                diskSizeInfoView.setText("SD卡存储 ：可用" + unuseSizeString + "/共" + allSizeString + "，点击切换>");
            } else {
                diskSizeInfoView.setText("手机存储 ：可用" + unuseSizeString + "/共" + allSizeString + "，点击切换>");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        playRecordDao = new LocalPlayRecordDao();
        taskManager = new DownloadFolderPresenter(this);
        // The arguments must be present; a missing int key reads as 0 and a missing name as null.
        taskGroupId = getArguments().getInt("task_group_id");
        taskGroupType = getArguments().getInt("task_group_type");
        taskGroupName = getArguments().getString("task_group_name");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download_folder, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // rootView was set in onCreateView, which runs before this method.
        editButton = (Button) rootView.findViewById(R.id.edit);
        editButton.setOnClickListener(this);

        topControlLayout = (LinearLayout) rootView.findViewById(R.id.download_folder_top_control);
        allPauseLayout = (LinearLayout) rootView.findViewById(R.id.download_folder_top_all_pause);
        allResumeLayout = (LinearLayout) rootView.findViewById(R.id.download_folder_top_all_resume);
        downloadMoreLayout = (LinearLayout) rootView.findViewById(R.id.download_folder_downloadmore_ll);

        allPauseLayout.setOnClickListener(this);
        allResumeLayout.setOnClickListener(this);
        downloadMoreLayout.setOnClickListener(this);

        controlLayout = rootView.findViewById(R.id.download_folder_control_layout);
        selectAllLayout = controlLayout.findViewById(R.id.download_select_all_ll);
        deleteLayout = controlLayout.findViewById(R.id.download_del_ll);
        deleteTextView = (TextView) controlLayout.findViewById(R.id.download_delete_tv);

        // Hidden at start because editMode starts false.
        controlLayout.setVisibility(View.GONE);

        selectAllLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        savePathLayout = rootView.findViewById(R.id.download_folder_save_path_choose_ll);
        usedSizeView = savePathLayout.findViewById(R.id.use_size_v);
        unusedSizeView = savePathLayout.findViewById(R.id.unuse_size_v);
        diskSizeInfoView = (TextView) savePathLayout.findViewById(R.id.disk_size_info_tv);

        savePathLayout.setOnClickListener(this);

        taskListView = (ListView) rootView.findViewById(R.id.download_folder_lv);
        // The adapter shares the group id, play record DAO and presenter set up in onCreate, so
        // onCreate must have run first.
        adapter = new DownloadTaskAdapter(getActivity(), taskGroupId, playRecordDao, taskManager);

        taskListView.setAdapter(adapter);
        taskListView.setOnItemClickListener(itemClickListener);
        taskListView.setOnItemLongClickListener(itemLongClickListener);
        // First load; onResume triggers another one when the fragment comes to the foreground.
        loadTasks();
    }

    /**
     * 设置编辑开启或者关闭状态
     */
    public void setEditMode(boolean newEditMode) {

        // Calls that ask for the current mode change nothing and do not rebind the list.
        if (newEditMode != editMode) {
            if (newEditMode) {
                //编辑模式
                editMode = true;
                adapter.setEditMode(editMode);
                adapter.notifyDataSetChanged();

                // Each entry into edit mode starts with zero checked rows, which also disables
                // delete.
                updateDeleteCount(0);
                controlLayout.setVisibility(View.VISIBLE);
                savePathLayout.setVisibility(View.GONE);
            } else {
                editMode = false;
                adapter.setEditMode(editMode);
                adapter.notifyDataSetChanged();

                controlLayout.setVisibility(View.GONE);
                savePathLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A count of 0 disables the label and makes the delete bar unclickable, so the delete dialog
     * can only open with at least one checked row.
     */
    protected void updateDeleteCount(int count) {
        deleteTextView.setText("删除" + count + "个");

        deleteTextView.setEnabled(count > 0);
        deleteLayout.setClickable(count > 0);
    }

    /**
     * Each call starts a fresh one-shot subscription: the query runs on an io thread and the
     * result is converted and bound on the main thread.
     */
    private void loadTasks() {
        Observable.create(new Observable.OnSubscribe<DownloadTaskInfo[]>() {
            @Override
            public void call(Subscriber<? super DownloadTaskInfo[]> subscriber) {
                DownloadTaskInfo[] downloadTaskInfoList = null;
                try {
                    // Only Error is caught here; the error callback below just logs it.
                    downloadTaskInfoList = taskManager.queryTasks();
                    subscriber.onNext(downloadTaskInfoList);
                } catch (Error e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DownloadTaskInfo[]>() {
                    @Override
                    public void call(DownloadTaskInfo[] downloadTaskInfoList) {
                        //填充任务总信息
                        List<DownloadTask> taskInfoList = DownloadTask
                                .fromTaskInfos(Arrays.asList(downloadTaskInfoList));
                        // bindTasks receives the group id and the current resumed flag together
                        // with the tasks.
                        taskManager.bindTasks(taskInfoList, taskGroupId, resumed);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(TAG, throwable.toString());
                    }
                }, new Action0() {
                    @Override
                    public void call() {

                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before loading so this load's bindTasks sees the fragment as resumed.
        resumed = true;
        loadTasks();
    }

    @Override
    public void onPause() {
        // Stops the refresh loop, which the load in onResume starts again while a task runs.
        super.onPause();
        refreshHandler.removeMessages(REFRESH_WHAT);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check makes a repeated onDestroy skip release.
        if (taskManager != null) {
            taskManager.release();
            taskManager = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit:
                //编辑模式
                if (!editMode) {
                    setEditMode(true);
                } else {
                    setEditMode(false);
                    adapter.clearCheckedItems();
                }
                break;
            case R.id.download_folder_top_all_pause:
                //全部暂停
                ToastUtil.getInstance().show("全部暂停");
                pauseAllTasks();
                break;
            case R.id.download_folder_top_all_resume:
                //全部开始
                ToastUtil.getInstance().show("全部开始");
                resumeAllTasks();
                break;
            // Only shows a toast; nothing else happens for this button.
            case R.id.download_folder_downloadmore_ll:
                //缓存更多
                ToastUtil.getInstance().show("缓存更多");

                break;
            case R.id.download_select_all_ll:
                //全选
                ToastUtil.getInstance().show("全选");
                selectAllTasks();

                break;
            case R.id.download_del_ll:
                //删除
                ToastUtil.getInstance().show("删除");
                // Checked list positions are passed on; deleteCheckedTasks uses them as adapter
                // positions despite the parameter name.
                showDeleteDialog(adapter.getCheckedPositions());
                break;
            case R.id.download_folder_save_path_choose_ll:
                //改变缓存路径
                ToastUtil.getInstance().show("更换路径");
                taskManager.changeSavePath(context);
                break;
        }
    }

    /**
     * Reloads so rows show their new state, then cancels any queued polling tick.
     */
    private void pauseAllTasks() {
        taskManager.pauseAll(adapter.getCount(), adapter);
        loadTasks();
        refreshHandler.removeMessages(REFRESH_WHAT);
    }

    /**
     * Queues the first polling tick REFRESH_INTERVAL_MS later; a later setControlsEnabled call
     * replaces it with a 300 ms one.
     */
    private void resumeAllTasks() {
        taskManager.resumeAll(adapter.getCount(), adapter);
        loadTasks();
        refreshHandler.sendEmptyMessageDelayed(REFRESH_WHAT, REFRESH_INTERVAL_MS);
    }

    /**
     * Checks every row, so the delete label shows the full row count, for example 7 rows give 7.
     */
    private void selectAllTasks() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            adapter.setChecked(i, true);
        }
        updateDeleteCount(count);
        adapter.notifyDataSetChanged();
    }

    public void showDeleteDialog(final List<Integer> taskIds) {
        final ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(getActivity());
        builder.setTitle(getString(R.string.tip));
        builder.setMessage("确认删除?");
        builder.setPositiveButton(getString(R.string.menu_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The progress dialog is shown and dismissed within this one main-thread callback,
                // while the actual deletions finish later on io threads.
                showProgressDialog();
                Logger.d("LDFLA", "showDelDialog:" + taskIds);
                deleteCheckedTasks(taskIds);
                // Refreshes the list after its rows were removed, then leaves edit mode and clears
                // checks so no stale positions stay checked.
                adapter.notifyDataSetChanged();
                setEditMode(false);//删除完成后，退出编辑模式；
                adapter.clearCheckedItems();
                dismissProgressDialog();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling also leaves edit mode and drops all checks.
                setEditMode(false);
                adapter.clearCheckedItems();
            }
        });
        deleteDialog = builder.create();
        deleteDialog.show();
    }

    /**
     * Created and shown only while the field is still null; dismissProgressDialog does not reset
     * it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            Context context = getActivity();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.waiting));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * Bound to the looper of the thread that constructs the fragment; the loop runs until
     * REFRESH_WHAT messages are removed.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_WHAT) {

                // Re-posting before the work keeps the loop alive, so a tick runs every
                // REFRESH_INTERVAL_MS until onPause, pauseAllTasks or setControlsEnabled removes
                // it.
                refreshHandler.sendEmptyMessageDelayed(REFRESH_WHAT, REFRESH_INTERVAL_MS);

                clearSubscriptions();
                loadTasks();
            }
        }
    };


    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Outside edit mode a tap only shows a toast with the row position.
            if (!editMode) {
                ToastUtil.getInstance().show(position + "-----跳转到播放页-----");

            } else {
                // In edit mode the tap flips the row's check and the delete label follows the new
                // checked count.
                adapter.toggleChecked(position);
                updateDeleteCount(adapter.getCheckedCount());

                adapter.notifyDataSetChanged();
            }
        }
    };

    private final AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // A long press outside edit mode enters it with the pressed row already checked, so
            // the label reads one.
            if (!editMode) {
                setEditMode(true);//多选删除功能，
                adapter.setChecked(position, true);
                updateDeleteCount(adapter.getCheckedCount());
                adapter.notifyDataSetChanged();
            } else {
                // In edit mode the long press is left unconsumed.
                return false;
            }
            // Returning true consumes the long press.
            return true;
        }
    };

    @Override
    public void addTask(String taskUrl) {
        adapter.addTask(taskUrl);
    }

    @Override
    public void removeTask(String taskUrl) {
        adapter.removeTask(taskUrl);
    }

    @Override
    public void updateTask(DownloadTask taskInfo, boolean dataChanged) {
        // Stores the flag for the next loadTasks, which passes it to bindTasks.
        resumed = dataChanged;
        adapter.updateTask(taskInfo);
    }

    @Override
    public void updateTaskProgress(int taskId, int percent, String speed, int status) {
        adapter.updateTaskProgress(taskId, percent, speed, status);
    }

    @Override
    public void updateTaskDetails(int taskId, int percent, int status, String status_description, String speed, int playState) {
        adapter.updateTaskDetails(taskId, percent, status, status_description, speed,
                playState);
    }

    @Override
    public void setControlsEnabled(boolean pause, boolean resume) {
        // Removing first keeps at most one refresh queued. With pause enabled on the resumed
        // screen, the first refresh comes after 300 ms and then every REFRESH_INTERVAL_MS;
        // otherwise polling stops.
        if (!pause || !isResumed()) {
            refreshHandler.removeMessages(REFRESH_WHAT);
        } else {
            refreshHandler.removeMessages(REFRESH_WHAT);
            refreshHandler.sendEmptyMessageDelayed(REFRESH_WHAT, 300);
        }
        // Enabled state and clickability are set together so a disabled button both looks off and
        // ignores taps.
        allPauseLayout.setEnabled(pause);
        allResumeLayout.setEnabled(resume);
        allPauseLayout.setClickable(pause);
        allResumeLayout.setClickable(resume);

    }

    /**
     * Maps positions to items before any removal, so the positions stay valid while being read.
     */
    private void deleteCheckedTasks(List<Integer> taskIds) {
        Logger.d("LDFLA", "delAllCheckedTasks:" + taskIds);
        // Set and cleared within this same main-thread call, around the synchronous part of the
        // deletion.
        deletingTasks = true;

        final List<DownloadTask.TaskItem> taskInfoVOList = new ArrayList<DownloadTask.TaskItem>();
        for (int taskId : taskIds) {
            taskInfoVOList.add(adapter.getTaskItem(taskId));
        }
        // Rows disappear from the list at once, before the background deletes run.
        adapter.removeTaskItems(taskInfoVOList);
        adapter.clearCheckedItems();
        for (final DownloadTask.TaskItem task : taskInfoVOList) {
            // getTaskItem can yield null, so such entries are skipped here.
            if (task != null) {
                Observable.create(new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {
                        // Runs on an io thread; the returned result is ignored by the next
                        // callback.
                        subscriber.onNext(taskManager.deleteTask(task.info.id));
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer result) {
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.e(TAG, throwable.toString());
                            }
                        }, new Action0() {
                            @Override
                            public void call() {
                                //delete local records in database;
                                playRecordDao.deleteByPath(NativeProxy.getInstance().getTaskPath(task.info));
                            }
                        });
            }
        }

        // Also removes the same items directly from the adapter's taskData list.
        adapter.taskData.removeAll(taskInfoVOList);
        deletingTasks = false;
    }
}
