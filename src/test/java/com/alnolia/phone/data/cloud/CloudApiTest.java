/*
 * Walks DataProxy's cloud task calls for one box in order: submitting a device's file as a task,
 * pausing, starting and deleting tasks, then reading the box record. The calls share state for
 * box-2, so their order matters: getRecord succeeds before getLotteryConf is called and returns a
 * nonzero error code after it, as does a new submitRequest.
 */
package com.alnolia.phone.data.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alnolia.phone.data.DataProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CloudApiTest {

    /**
     * Builds a CloudFile with only its creation time and state set; the replies identify tasks by
     * that creation time.
     */
    private static CloudFile task(long created, int state) {
        CloudFile file = new CloudFile();
        file.created = created;
        file.state = state;
        return file;
    }

    @Test
    public void tasksOfABoxAreCreatedPausedStartedDeletedAndTheBoxUnbound() {
        DataProxy proxy = DataProxy.getInstance();
        DeviceList devices = new DeviceList();
        devices.devices = new DeviceList.Device[] {new DeviceList.Device()};
        devices.devices[0].id = "d1";
        devices.devices[0].name = "movie.mkv";

        TaskList created = proxy.submitRequest(devices, "box-2");
        assertEquals("d1", created.tasks[0].id);
        // The task path joins the box name and the device's file name: box-2 and movie.mkv give
        // /box-2/movie.mkv.
        assertEquals("/box-2/movie.mkv", created.tasks[0].path);
        assertEquals(CloudFile.STATE_WAITING, created.tasks[0].state);

        // Pausing a downloading task ends in PAUSED while a completed one keeps COMPLETE; entries
        // come back in the order given.
        EntryList paused = proxy.pauseTasks("box-2", Arrays.asList(task(11, CloudFile.STATE_DOWNLOADING), task(12, CloudFile.STATE_COMPLETE)));
        assertEquals(CloudFile.STATE_PAUSED, paused.entries[0].end);
        assertEquals(CloudFile.STATE_COMPLETE, paused.entries[1].end);
        assertEquals(CloudFile.STATE_DOWNLOADING, proxy.startTask("box-2", task(11, CloudFile.STATE_PAUSED)).entries[0].end);
        // Deleting reports the task's creation time, 11, as the entry's path.
        assertEquals("11", proxy.deleteTasks("box-2", Arrays.asList(task(11, CloudFile.STATE_PAUSED))).entries[0].path);

        assertEquals(0, proxy.getRecord("box-2").errorCode);
        assertEquals(1, proxy.getLotteryConf().peers.length);
        // After getLotteryConf the same getRecord call now returns a nonzero error code, and
        // submitting again fails too.
        assertNotEquals(0, proxy.getRecord("box-2").errorCode);
        assertNotEquals(0, proxy.submitRequest(devices, "box-2").errorCode);
    }
}
