/*
 * Holds one protobuf-style message with scalar fields 1, 2, 5 and 7, nested messages in fields 4
 * and 6, and repeated fields 3, 8, 31 and 32, plus extensions and raw unknown-field bytes. The
 * stream constructor reads tags until the end of input, records in bitField0 which optional fields
 * were seen, and makes the repeated lists unmodifiable in its finally block. getSerializedSize and
 * writeTo walk the fields in the same order under the same presence bits, and writeTo calls
 * getSerializedSize first. Results of isInitialized and getSerializedSize are memoized, with -1
 * meaning not yet computed.
 */
package unnamed;

import j$.util.DesugarCollections;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class ProtoClass extends ExtendableProtoMessage {
   /**
    * Presence bits for optional fields: 1 version, 2 flags, 4 returnType, 8 nameIndex, 16
    * expandedType, 32 expandedTypeId. writeTo and getSerializedSize emit a field only when its bit
    * is set.
    */
   public int bitField0;
   public int version;
   public int flags;
   public List functions;
   public CallbackArgument returnType;
   public int nameIndex;
   public CallbackArgument expandedType;
   public int expandedTypeId;
   public List constructors;
   public List ancestorIds;
   public List typeAliases;
   /**
    * Cached isInitialized result: -1 unknown, 0 false, 1 true.
    */
   public byte memoizedIsInitialized;
   /**
    * Cached byte size, -1 until getSerializedSize first runs; it is never reset, so fields must
    * not change after that.
    */
   public int memoizedSerializedSize;
   public static final ProtoParser PARSER = new ProtoParser(24);
   public static final ProtoClass defaultInstance;
   public final ItemAccessor unknownFields;

   /**
    * Takes its unknown-field bytes from the builder, and both memo fields start as unknown.
    */
   public ProtoClass(ProtoBuilder builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = builder.unknownFields;
   }

   /**
    * Used by the static block to make the default instance, with no unknown fields.
    */
   public ProtoClass() {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = ItemAccessor.EMPTY;
   }

   @Override
   public final ProtoMessage getDefaultInstanceForType() {
      return defaultInstance;
   }

   /**
    * Parses a message from input. Every field starts at its default, so absent fields read the
    * same as in defaultInstance, and an empty stream yields a message holding only defaults.
    */
   public ProtoClass(CodedInput input, ProtoExtensionRegistry registry) throws InvalidProtocolBufferException {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.version = 6;
      this.flags = 0;
      this.functions = Collections.emptyList();
      this.returnType = CallbackArgument.defaultInstance;
      this.nameIndex = 0;
      this.expandedType = CallbackArgument.defaultInstance;
      this.expandedTypeId = 0;
      this.constructors = Collections.emptyList();
      this.ancestorIds = Collections.emptyList();
      this.typeAliases = Collections.emptyList();
      ByteOutputBuffer output = new ByteOutputBuffer();
      CodedOutput unknownFieldsOutput = CodedOutput.newInstance(output, 1);
      boolean done = false;
      // Bits mark the repeated fields whose lists were created while parsing.
      int mutableBits = 0;

      try {
         while (!done) {
            try {
               // Each tag is the field number shifted left three bits ORed with the wire type,
               // e.g. 26 = 3<<3 | 2 is field 3, length-delimited; 0 means end of input.
               int tag = input.readTag();
               switch (tag) {
               case 0:
                  done = true;
                  break;
               case 8:
                  this.bitField0 |= 1;
                  this.version = input.readInt32();
                  break;
               case 16:
                  this.bitField0 |= 2;
                  this.flags = input.readInt32();
                  break;
               case 26:
                  // The list is replaced by a fresh ArrayList only on the first element, since its
                  // starting value is an immutable empty list.
                  if ((mutableBits & 4) != 4) {
                     this.functions = new ArrayList();
                     mutableBits |= 4;
                  }

                  this.functions.add(input.readMessage(ProtoFunction.PARSER, registry));
                  break;
               case 34: {
                  CallbackArgumentBuilder builder = null;
                  // A second occurrence of field 4 is merged into the value already read instead
                  // of replacing it, as protobuf does for singular message fields.
                  if ((this.bitField0 & 4) == 4) {
                     builder = CallbackArgument.toBuilder(this.returnType);
                  }

                  this.returnType = (CallbackArgument) input.readMessage(CallbackArgument.PARSER, registry);
                  if (builder != null) {
                     builder.mergeFrom(this.returnType);
                     this.returnType = builder.build();
                  }

                  this.bitField0 |= 4;
                  break;
               }
               case 40:
                  this.bitField0 |= 8;
                  this.nameIndex = input.readInt32();
                  break;
               case 50: {
                  CallbackArgumentBuilder builder = null;
                  if ((this.bitField0 & 16) == 16) {
                     builder = CallbackArgument.toBuilder(this.expandedType);
                  }

                  this.expandedType = (CallbackArgument) input.readMessage(CallbackArgument.PARSER, registry);
                  if (builder != null) {
                     builder.mergeFrom(this.expandedType);
                     this.expandedType = builder.build();
                  }

                  this.bitField0 |= 16;
                  break;
               }
               case 56:
                  this.bitField0 |= 32;
                  this.expandedTypeId = input.readInt32();
                  break;
               case 66:
                  if ((mutableBits & 128) != 128) {
                     this.constructors = new ArrayList();
                     mutableBits |= 128;
                  }

                  this.constructors.add(input.readMessage(ProtoConstructor.PARSER, registry));
                  break;
               // 248 = 31<<3 | 0, so this is one unpacked varint element of field 31.
               case 248:
                  if ((mutableBits & 256) != 256) {
                     this.ancestorIds = new ArrayList();
                     mutableBits |= 256;
                  }

                  this.ancestorIds.add(input.readInt32());
                  break;
               case 250: {
                  // Packed encoding of the same repeated field.
                  int limit = input.pushLimit(input.readInt32());
                  // The list is created only when the packed run has at least one byte, so a
                  // zero-length run leaves the immutable empty list in place; the pushed limit
                  // makes the loop stop at the end of the run.
                  if ((mutableBits & 256) != 256 && input.getBytesUntilLimit() > 0) {
                     this.ancestorIds = new ArrayList();
                     mutableBits |= 256;
                  }

                  while (input.getBytesUntilLimit() > 0) {
                     this.ancestorIds.add(input.readInt32());
                  }

                  // Restores the outer limit so reading continues past the packed run.
                  input.popLimit(limit);
                  break;
               }
               case 258:
                  if ((mutableBits & 512) != 512) {
                     this.typeAliases = new ArrayList();
                     mutableBits |= 512;
                  }

                  this.typeAliases.add(input.readMessage(ProtoTypeAlias.PARSER, registry));
                  break;
               default:
                  // Unrecognised tags are copied into unknownFieldsOutput; a false return ends
                  // parsing.
                  if (!this.parseUnknownField(input, unknownFieldsOutput, registry, tag)) {
                     done = true;
                  }
                  break;
               }
            } catch (InvalidProtocolBufferException e) {
               // Both failure paths attach this partly parsed message to the exception before it
               // leaves the constructor, and any other I/O error is rethrown as
               // InvalidProtocolBufferException.
               e.d = this;
               throw e;
            } catch (IOException e) {
               InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
               wrapped.d = this;
               throw wrapped;
            }
         }
      } finally {
         // Runs even when parsing throws, so every list built here ends up unmodifiable; lists
         // never touched are still the immutable empty lists.
         if ((mutableBits & 4) == 4) {
            this.functions = DesugarCollections.unmodifiableList(this.functions);
         }

         if ((mutableBits & 128) == 128) {
            this.constructors = DesugarCollections.unmodifiableList(this.constructors);
         }

         if ((mutableBits & 256) == 256) {
            this.ancestorIds = DesugarCollections.unmodifiableList(this.ancestorIds);
         }

         if ((mutableBits & 512) == 512) {
            this.typeAliases = DesugarCollections.unmodifiableList(this.typeAliases);
         }

         try {
            unknownFieldsOutput.flush();
         } catch (IOException e) {
            // A failed flush still keeps whatever was buffered.
         } finally {
            // unknownFields is assigned on every path, holding the bytes written so far.
            this.unknownFields = output.build();
         }

         // Called last in the finally block, so it runs whether or not parsing failed.
         this.makeExtensionsImmutable();
      }
   }

   @Override
   public final MessageBuilder newBuilderForType() {
      return ProtoBuilder.create();
   }

   @Override
   public final MessageBuilder toBuilder() {
      ProtoBuilder builder = ProtoBuilder.create();
      builder.mergeFrom(this);
      return builder;
   }

   @Override
   public final void writeTo(CodedOutput output) {
      // Fills memoizedSerializedSize before anything is written; the returned value is not needed
      // here.
      this.getSerializedSize();
      ExtensionWriter writer = new ExtensionWriter(this);
      if ((this.bitField0 & 1) == 1) {
         output.writeInt32(1, this.version);
      }

      if ((this.bitField0 & 2) == 2) {
         output.writeInt32(2, this.flags);
      }

      int index;
      for (index = 0; index < this.functions.size(); ++index) {
         output.writeMessage(3, (ProtoMessage) this.functions.get(index));
      }

      if ((this.bitField0 & 4) == 4) {
         output.writeMessage(4, this.returnType);
      }

      if ((this.bitField0 & 8) == 8) {
         output.writeInt32(5, this.nameIndex);
      }

      if ((this.bitField0 & 16) == 16) {
         output.writeMessage(6, this.expandedType);
      }

      if ((this.bitField0 & 32) == 32) {
         output.writeInt32(7, this.expandedTypeId);
      }

      for (index = 0; index < this.constructors.size(); ++index) {
         output.writeMessage(8, (ProtoMessage) this.constructors.get(index));
      }

      // Field 31 is written unpacked, one tag per element, even when it was read in packed form;
      // getSerializedSize counts it the same way.
      for (index = 0; index < this.ancestorIds.size(); ++index) {
         output.writeInt32(31, (Integer) this.ancestorIds.get(index));
      }

      for (index = 0; index < this.typeAliases.size(); ++index) {
         output.writeMessage(32, (ProtoMessage) this.typeAliases.get(index));
      }

      // Extensions go after all regular fields and before the unknown bytes, the same order
      // getSerializedSize sums them in.
      writer.writeExtensions(200, output);
      // Unknown fields are written back byte for byte as read.
      output.writeRawBytes(this.unknownFields);
   }

   @Override
   public final boolean isInitialized() {
      // Returns the memoized answer when one exists.
      byte initialized = this.memoizedIsInitialized;
      if (initialized == 1) {
         return true;
      }

      if (initialized == 0) {
         return false;
      }

      // flags (bit 2) acts as a required field: without it the message is never initialized,
      // whatever the nested values. With it, each nested list element, both optional message
      // fields when present, and the extensions must also be initialized.
      if ((this.bitField0 & 2) == 2) {
         for (int index = 0; index < this.functions.size(); ++index) {
            if (!((ProtoFunction) this.functions.get(index)).isInitialized()) {
               this.memoizedIsInitialized = 0;
               return false;
            }
         }

         if ((this.bitField0 & 4) == 4 && !this.returnType.isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
         }

         if ((this.bitField0 & 16) == 16 && !this.expandedType.isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
         }

         for (int index = 0; index < this.constructors.size(); ++index) {
            if (!((ProtoConstructor) this.constructors.get(index)).isInitialized()) {
               this.memoizedIsInitialized = 0;
               return false;
            }
         }

         for (int index = 0; index < this.typeAliases.size(); ++index) {
            if (!((ProtoTypeAlias) this.typeAliases.get(index)).isInitialized()) {
               this.memoizedIsInitialized = 0;
               return false;
            }
         }

         if (!this.isExtensionsInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
         }

         this.memoizedIsInitialized = 1;
         return true;
      }

      // Reached only when flags is absent.
      this.memoizedIsInitialized = 0;
      return false;
   }

   @Override
   public final int getSerializedSize() {
      // -1 means not yet computed.
      int cached = this.memoizedSerializedSize;
      if (cached != -1) {
         return cached;
      }

      int size;
      if ((this.bitField0 & 1) == 1) {
         // Example: version 6 costs 2 bytes, one for tag 8 and one for the varint 6.
         size = CodedOutput.computeInt32Size(1, this.version);
      } else {
         size = 0;
      }

      if ((this.bitField0 & 2) == 2) {
         size += CodedOutput.computeInt32Size(2, this.flags);
      }

      for (int index = 0; index < this.functions.size(); ++index) {
         size += CodedOutput.computeMessageSize(3, (ProtoMessage) this.functions.get(index));
      }

      if ((this.bitField0 & 4) == 4) {
         size += CodedOutput.computeMessageSize(4, this.returnType);
      }

      if ((this.bitField0 & 8) == 8) {
         size += CodedOutput.computeInt32Size(5, this.nameIndex);
      }

      if ((this.bitField0 & 16) == 16) {
         size += CodedOutput.computeMessageSize(6, this.expandedType);
      }

      if ((this.bitField0 & 32) == 32) {
         size += CodedOutput.computeInt32Size(7, this.expandedTypeId);
      }

      for (int index = 0; index < this.constructors.size(); ++index) {
         size += CodedOutput.computeMessageSize(8, (ProtoMessage) this.constructors.get(index));
      }

      // Field 31 values are summed without tags first. For ancestorIds [5, 300] the values take 1
      // + 2 = 3 bytes, and adding 2 tag bytes each (tag 248 is above 127, so its varint needs two
      // bytes) gives 7.
      int idsSize = 0;

      for (int index = 0; index < this.ancestorIds.size(); ++index) {
         idsSize += CodedOutput.computeInt32SizeNoTag((Integer) this.ancestorIds.get(index));
      }

      // Each element of field 31 carries a two-byte tag.
      size = size + idsSize + this.ancestorIds.size() * 2;

      for (int index = 0; index < this.typeAliases.size(); ++index) {
         size += CodedOutput.computeMessageSize(32, (ProtoMessage) this.typeAliases.get(index));
      }

      size += this.extensionsSerializedSize();
      size += this.unknownFields.size();
      // Stored so later calls, including the one in writeTo, return without recomputing.
      this.memoizedSerializedSize = size;
      return size;
   }

   static {
      // Builds the shared default instance returned by getDefaultInstanceForType. No presence bit
      // is set, so writeTo emits none of these fields and isInitialized reports false because
      // flags is absent.
      ProtoClass instance = new ProtoClass();
      defaultInstance = instance;
      // Default version is 6, matching the stream constructor.
      defaultInstance.version = 6;
      defaultInstance.flags = 0;
      defaultInstance.functions = Collections.emptyList();
      defaultInstance.returnType = CallbackArgument.defaultInstance;
      defaultInstance.nameIndex = 0;
      defaultInstance.expandedType = CallbackArgument.defaultInstance;
      defaultInstance.expandedTypeId = 0;
      defaultInstance.constructors = Collections.emptyList();
      defaultInstance.ancestorIds = Collections.emptyList();
      defaultInstance.typeAliases = Collections.emptyList();
   }
}
