/*
 * Samples this process's CPU time from /proc/<pid>/stat on each collect call and queues the user
 * and system ticks used since the previous successful sample, along with the current thread count.
 */
package com.lanviza.modules.sensors.scheduledSensors;

import com.lanviza.events.Event;
import com.lanviza.utils.io.StreamUtils;
import com.lanviza.queue.EventQueue;
import com.lanviza.util.PathBuilder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;

public class CpuPerformanceSensor extends ScheduledSensor{

    private static final int BUFFER_SIZE = 1 * 1024;
    private long lastUtime = 0;
    private long lastStime = 0;
    private String statPath = null;

    public CpuPerformanceSensor(EventQueue eventQueue) {
        super(eventQueue);
        statPath = PathBuilder.build("/proc/", android.os.Process.myPid(), "/stat");
    }

    @Override
    public void collect() {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(statPath), BUFFER_SIZE);
            String readString = bufferedReader.readLine();
            String[] cpuStats= readString.split(" ");
            // Zero-based indexes 13, 14 and 19 are the utime, stime and num_threads fields of the
            // stat line.
            long utime = Long.parseLong(cpuStats[13]);
            long stime = Long.parseLong(cpuStats[14]);
            long numThreads = Long.parseLong(cpuStats[19]);
            HashMap<String, Object> eventParams = new HashMap<String, Object>(4);
            // lastUtime starts at 0, so the first event carries the full totals; for example,
            // utime 500 and then 530 reports 500, then 30.
            eventParams.put("utime", utime - lastUtime);
            eventParams.put("stime", stime - lastStime);
            eventParams.put("threads", numThreads);
            // Updated only after a successful parse; any exception skips the event and keeps the
            // previous baseline.
            lastUtime = utime;
            lastStime = stime;
            Event event = new Event(14, eventParams);
            getQueue().add(event);
        } catch (Exception e) {
        } finally {
            StreamUtils.close(bufferedReader);
        }
    }
}
