package com.ralvatro.offer.sdk.widget;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskInfoTest {

	@Test
	public void survivesAParcelRoundTrip() {
		TaskInfo task = new TaskInfo();
		task.id = 1;
		task.signDay = 2;
		task.signDelay = 3;
		task.isFinish = 4;
		task.canDo = 5;
		task.taskDesc = "sign in";
		task.taskScore = 6;
		task.step = 7;
		task.taskType = 8;
		Parcel parcel = Parcel.obtain();
		task.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);

		TaskInfo copy = (TaskInfo) TaskInfo.CREATOR.createFromParcel(parcel);

		assertEquals(Arrays.asList(1, 2, 3, 4, 5, "sign in", 6, 7, 8), Arrays.asList(copy.id, copy.signDay,
				copy.signDelay, copy.isFinish, copy.canDo, copy.taskDesc, copy.taskScore, copy.step, copy.taskType));
	}
}
