/*
 * Completion listener for a topic unsubscribe task: it prints the topic whenever the task
 * completes, without checking task.isSuccessful(), so failed and successful tasks print the same
 * line.
 */
package app.cyvabex;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class UnsubscribeTopicListener implements OnCompleteListener<Void> {
  final EngineHandler engine;
  final String topic;

  UnsubscribeTopicListener(EngineHandler engine, String topic) {
    this.engine = engine;
    this.topic = topic;
  }

  @Override
  public void onComplete(Task<Void> task) {
    System.out.println("EngineHandler.createTopics unsubscribeTopic " + topic);
  }
}
