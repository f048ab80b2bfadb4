/*
 * Carries one task's values as public fields and lets Android flatten them into a Parcel and
 * rebuild them from it; writeToParcel and CREATOR form one format, so their field order must
 * match.
 */
package com.ralvatro.offer.sdk.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskInfo implements Parcelable
{

    // Reads the fields back in the same order writeToParcel writes them
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<TaskInfo>()
    {
        public TaskInfo createFromParcel(Parcel parcel)
        {
            // Uses the implicit no-argument constructor and fills the public fields directly.
            TaskInfo taskInfo = new TaskInfo();
            taskInfo.id = parcel.readInt();
            taskInfo.signDay = parcel.readInt();
            taskInfo.signDelay = parcel.readInt();
            taskInfo.isFinish = parcel.readInt();
            taskInfo.canDo = parcel.readInt();
            // If a null taskDesc was written, readString returns null here, so callers should
            // expect a null description.
            taskInfo.taskDesc = parcel.readString();
            taskInfo.taskScore = parcel.readInt();
            taskInfo.step = parcel.readInt();
            taskInfo.taskType = parcel.readInt();
            return taskInfo;
        }

        public TaskInfo[] newArray(int size)
        {
            // Entries start as null; the framework fills them when unparceling arrays or lists.
            return new TaskInfo[size];
        }
    };

    public int canDo;
    public int id;
    public int isFinish;
    public int signDay;
    public int signDelay;
    public int step;
    public String taskDesc;
    public int taskScore;
    public int taskType;

    public int describeContents()
    {
        // Zero states that no file descriptors are written into the Parcel.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // A field added or moved here must go at the same position in createFromParcel, or every
        // later value is read into the wrong field.
        parcel.writeInt(id);
        parcel.writeInt(signDay);
        parcel.writeInt(signDelay);
        parcel.writeInt(isFinish);
        parcel.writeInt(canDo);
        parcel.writeString(taskDesc);
        parcel.writeInt(taskScore);
        parcel.writeInt(step);
        parcel.writeInt(taskType);
    }


}
