/*
 * Answers every user lookup with a new default-constructed UserInfo whatever the id; the stored
 * adapter is never read here.
 */
package com.obdarex.withu.adapter;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.activity.callback.UserLookup;

class TopicFlowUserLookup implements UserLookup {

  final TopicFlowAdapter adapter;

  TopicFlowUserLookup(TopicFlowAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public UserInfo findUser(long l) {

    return new UserInfo();
  }
}
