/*
 * Runs SendMessageToMqttWorker through WorkManager against a live MQTT broker reached over TLS.
 * One test subscribes with a Paho client and expects the worker's input text on the topic. The
 * other gives no message text and expects the work to stay queued for a retry. The broker has to
 * be reachable before the first test starts.
 */
package com.norlario.mymqtt;

import static org.junit.Assert.assertEquals;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.norlario.AppTestBase;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Needs the stand-in MQTT broker (mosquitto with stubs/server/mosquitto.conf) where the hosts
 * setting sends broker.example, over TLS on port 8883.
 */
public class SendMessageToMqttWorkerTest extends AppTestBase {

    @Test
    public void publishedMessageReachesASubscriber() throws Exception {
        // MemoryPersistence keeps the subscriber's session state out of files, and
        // generateClientId gives a fresh id that cannot clash with the worker's client.
        MqttClient subscriber = new MqttClient("ssl://broker.example:8883", MqttClient.generateClientId(), new MemoryPersistence());
        subscriber.connect();
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Subscribes at QoS 2. The listener copies each payload into a queue so the test thread
        // can wait on it.
        subscriber.subscribe("norlario/alerts", 2, (topic, message) -> received.add(new String(message.getPayload())));

        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(SendMessageToMqttWorker.class)
                .setInputData(new Data.Builder().putString("topic", "norlario/alerts").putString("mssg", "help at gate 3").build())
                .build());

        // poll waits up to 10 s and returns null on timeout, which fails the equals check.
        assertEquals("help at gate 3", received.poll(10, TimeUnit.SECONDS));
        subscriber.disconnect();
        subscriber.close();
    }

    @Test
    public void messageThatIsNotPublishedIsRetried() throws Exception {
        // no message text
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SendMessageToMqttWorker.class)
                .setInputData(new Data.Builder().putString("topic", "norlario/alerts").build())
                .build();
        // getResult().get() waits only until the request is accepted into the queue.
        WorkManager.getInstance(app).enqueue(request).getResult().get();

        // ENQUEUED is the state WorkManager gives work that returned a retry and is waiting out
        // its back-off.
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState());
    }
}
