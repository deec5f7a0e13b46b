/*
 * Measures one interval with System.nanoTime: start clears earlier readings and records the start,
 * stop records the end, and getTotalTimeMillis turns the difference into milliseconds.
 */
package com.melronia.fsn.aspect;

import java.util.concurrent.TimeUnit;

// 基于 System.nanoTime 的计时器
public class StopWatch {

    private long startTime;
    private long endTime;
    private long elapsedTime;

    private void reset(){
        this.startTime = 0;
        this.endTime = 0;
        this.elapsedTime = 0;

    }

    public long getTotalTimeMillis(){
        // Gives 0 until stop follows start; a 2,500,000 ns interval gives 2 ms, since the
        // conversion truncates.
        return this.elapsedTime != 0 ? TimeUnit.NANOSECONDS.toMillis(this.endTime - this.startTime) : 0;
    }


    public void start(){
        reset();
        this.startTime = System.nanoTime();
    }

    public void stop(){
        if (this.startTime != 0){
            this.endTime = System.nanoTime();
            this.elapsedTime = endTime - startTime;
        } else {
            // Stop without a prior start clears everything, so the total stays 0.
            reset();
        }

    }
}
