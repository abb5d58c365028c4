/*
 * Deferred task whose behaviour depends on the constructor used: kind 0 builds element
 * descriptors, kind 1 resets a stream on a connection, and kind 2 refreshes a queue adapter. All
 * kinds share the four final fields, and number and the two objects mean different things for each
 * kind, so invoke casts them back by kind. Any kind other than 0 or 1 takes the adapter path.
 */
package unnamed;

import com.midetec.sgplayerandroid.MideTecPlayer;

import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction
  implements Function0
{
  public final int kind;
  public final int number;
  public final Object receiver;
  public final Object argument;
  
  public DeferredAction(int count, String serialName, EnumDescriptor descriptor)
  {
    this.kind = 0;
    this.number = count;
    this.receiver = serialName;
    this.argument = descriptor;
  }
  
  public DeferredAction(StreamConnection connection, int streamId, StreamErrorCode errorCode)
  {
    this.kind = 1;
    this.receiver = connection;
    this.number = streamId;
    this.argument = errorCode;
  }
  
  public DeferredAction(SlumberPlayer player, QueuedSoundsAdapter adapter, int position)
  {
    this.kind = 2;
    this.receiver = player;
    this.argument = adapter;
    this.number = position;
  }
  
  @Override
  public final Object invoke()
  {
    int kind = this.kind;
    int number = this.number;
    Object argument = this.argument;
    Object receiver = this.receiver;
    switch (kind)
    {
    case 0: 
    {
      String serialName = (String)receiver;
      GeneratedDescriptor descriptor = (EnumDescriptor)argument;
      // Makes one descriptor per element, named serialName + "." + element name, so "Color" with
      // names RED and GREEN gives "Color.RED" and "Color.GREEN"; number must not exceed the length
      // of elementNames.
      SerialDescriptor[] elementDescriptors = new SerialDescriptor[number];
      for (int i = 0; i < number; i++) {
        elementDescriptors[i] = Equivalence.buildDescriptor(serialName + "." + descriptor.elementNames[i], DescriptorKind.OBJECT, new SerialDescriptor[0]);
      }
      return elementDescriptors;
    }
    case 1: 
    {
      StreamConnection connection = (StreamConnection)receiver;
      StreamErrorCode errorCode = (StreamErrorCode)argument;
      try
      {
        connection.writer.resetStream(number, errorCode);
      }
      catch (IOException e)
      {
        // A failed reset closes the whole connection, passing PROTOCOL_ERROR as both error codes
        // together with the IOException.
        StreamErrorCode protocolError = StreamErrorCode.PROTOCOL_ERROR;
        connection.close(protocolError, protocolError, e);
      }
      return Unit.INSTANCE;
    }
    default: 
    {
      MideTecPlayer player = (SlumberPlayer)receiver;
      QueuedSoundsAdapter adapter = (QueuedSoundsAdapter)argument;
      // A non-empty queue gets a single-item removal notice at position, and an empty one gets a
      // full refresh; the queue-changed callback runs in both cases.
      if (!player.getQueuedSounds().isEmpty()) {
        adapter.notifyItemRemoved(number);
      } else {
        adapter.notifyDataSetChanged();
      }
      adapter.onQueueChanged.invoke();
      return Unit.INSTANCE;
    }
    }
  }
}
