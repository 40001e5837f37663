/*
 * Provides a base for background tasks that track their progress in a status field. run checks the
 * recycled flag and then the aborted flag, marks the task started and calls the subclass's
 * execute. If execute returns without an abort, run queues onFinish on a shared static Handler and
 * marks the task finished. equals and hashCode use only cancelable, id and type, so a task keeps
 * the same identity whatever its status.
 */
package com.obtalia.reloaded.buffer;

import android.os.Handler;

public abstract class GenericRunnable implements Runnable{
    public static final int STATUS_RECYCLED = -1;
    /**
     * Values that end a task without work are negative (recycled -1, aborted -2); the normal
     * lifecycle counts up from pending 0 to started 1 to finished 2.
     */
    public static final int STATUS_ABORTED = STATUS_RECYCLED-1;
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_STARTED = STATUS_PENDING+1;
    public static final int STATUS_FINISHED = STATUS_STARTED+1;

    protected String id; //Used for identifying this runnable
    protected int type;
    protected boolean aborted;
    protected boolean recycled;

    protected boolean cancelable;

    /**
     * Static, so every task posts to one Handler, bound to the looper of the thread that first
     * loads this class.
     */
    private static Handler handler = new Handler();
    // Posted to the handler so onFinish runs on the handler's thread
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            onFinish();
        }
    };
    private int status = STATUS_PENDING;

    public abstract void execute();

    public void abort()
    {
        aborted = true;
        // Sets the status right away; if execute is already running, run keeps STATUS_ABORTED
        // when it returns.
        status = STATUS_ABORTED;
    }
    /**
     * Only queues onFinish; it runs later on the handler's looper, not on the thread that ran
     * execute.
     */
    protected void finish()
    {
        handler.post(runnable);
    }

    public abstract void onFinish();

    public void recycle()
    {
        recycled = true;
    }
    public void setRecycled(boolean recycled){
        this.recycled = recycled;
    }

    public boolean isRecycled() {
        return recycled;
    }

    public boolean isAborted() {
        return aborted;
    }

    public void setCancelable(boolean cancelable)
    {
        this.cancelable = cancelable;
    }

    public boolean isCancelable()
    {
        return this.cancelable;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getStatus(){
        return status;
    }

    @Override
    public void run(){
        // Recycled is checked first, so a task that is both recycled and aborted reports
        // STATUS_RECYCLED and execute is never called.
        if(recycled){
            status = STATUS_RECYCLED;
            return;
        }
        
        if(aborted){
            status = STATUS_ABORTED;
            return;
        }

        status = STATUS_STARTED;
        this.execute();
        // An abort during execute skips onFinish and leaves the task STATUS_ABORTED.
        if(!aborted){
            this.finish();
            status = STATUS_FINISHED;
        }else{
            status = STATUS_ABORTED;
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A boolean adds 1231 or 1237, the same values Boolean.hashCode uses. Status, aborted and
        // recycled are left out so the hash stays stable as the task runs.
        result = prime * result + (isCancelable() ? 1231 : 1237);
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + type;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so two subclasses with the same id and type are never equal.
        if (getClass() != obj.getClass())
            return false;
        GenericRunnable other = (GenericRunnable) obj;
        if (isCancelable() != other.isCancelable())
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (type != other.type)
            return false;
        return true;
    }
}
