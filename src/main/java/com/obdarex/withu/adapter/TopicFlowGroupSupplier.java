/*
 * Gives each topic-flow row a GroupInfo through the ItemSupplier interface; one instance is
 * created per TopicFlowAdapter and keeps a reference back to it.
 */
package com.obdarex.withu.adapter;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.activity.callback.ItemSupplier;

class TopicFlowGroupSupplier implements ItemSupplier {

  final TopicFlowAdapter adapter;

  TopicFlowGroupSupplier(TopicFlowAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public GroupInfo getGroupInfo() {

    // Returns a new, empty GroupInfo on every call.
    return new GroupInfo();
  }
}
