/*
 * Runs recurring jobs on one shared scheduled pool with a single thread, so scheduled tasks run
 * one at a time. main schedules the expiry check to run at once and then every 24 hours.
 */
package com.prinevex.hotelgestor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DailyTaskScheduler {

    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    public static void scheduleTaskWithFrequency(Runnable task, long initialDelay, long period, TimeUnit unit) {
        // If a run throws, scheduleAtFixedRate suppresses every later run of that task.
        scheduler.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    public static void main(String[] args) {
        scheduleTaskWithFrequency(() -> {
            System.out.println("Ejecutando tarea programada.");
            PlayerDataHandler.checkExpiredDates();
        }, 0, 24, TimeUnit.HOURS); // Ejecutar cada 24 horas
    }
}
