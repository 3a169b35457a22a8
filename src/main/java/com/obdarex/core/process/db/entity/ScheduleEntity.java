package com.obdarex.core.process.db.entity;

import java.io.Serializable;

/**
 * A schedule being made in MakeScheduleActivity.
 */
public class ScheduleEntity implements Serializable {
}
