package com.norlario.mymqtt;

import static org.junit.Assert.assertEquals;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.norlario.AppTestBase;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Needs an MQTT broker (mosquitto) where the hosts setting sends broker.example, on port 1883. */
public class SendMessageToMqttWorkerTest extends AppTestBase {

    @Test
    public void publishedMessageReachesASubscriber() throws Exception {
        MqttClient subscriber = new MqttClient("tcp://broker.example:1883", MqttClient.generateClientId(), new MemoryPersistence());
        subscriber.connect();
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        subscriber.subscribe("norlario/alerts", 2, (topic, message) -> received.add(new String(message.getPayload())));

        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(SendMessageToMqttWorker.class)
                .setInputData(new Data.Builder().putString("topic", "norlario/alerts").putString("mssg", "help at gate 3").build())
                .build());

        assertEquals("help at gate 3", received.poll(10, TimeUnit.SECONDS));
        subscriber.disconnect();
        subscriber.close();
    }
}
