/*
 * Builds an error text from a caller's message and an optional throwable, prints it, and for code
 * -123 sends it as a request under a base URL. With a throwable, report starts with a
 * WrappedException's context, reduces the wrapped cause's stack trace to method names, then adds
 * the trace's first line and the message. The sent address joins pieces from parts with two
 * counters, a label or counter tag, two system properties and the message, each percent-encoded.
 * The base is the code base of the applet stored by Rs2Applet.init, else ParamStore.baseLocation;
 * with neither, nothing is sent.
 */
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;

class ErrorReporter extends RequestHolder {
	Object extra;

	/**
	 * Counts report calls; it is raised before any work, so calls that later fail are counted too.
	 */
	static int reportCount;
	/**
	 * Text pieces picked by index throughout report; each is produced by decode when the class is
	 * initialized.
	 */
	private static final String[] parts = {decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};

	ErrorReporter(int i) {
		super(i);
	}

	/**
	 * Catches and prints every Exception raised while building or sending, so callers see none.
	 * message and throwable may each be null, and -123 is the only code that goes past printing.
	 */
	static final void report(String message, Throwable throwable, int code) {
		// Read once so every step sees the same value; at zero each loop runs to its end and the
		// only early return is the code check.
		int counter = StdBase64Table.counter;

		try {
			++reportCount;
			try {
				String newMessage = "";

				if (throwable != null) {
					Throwable cause = throwable;
					String causeMessage = "";

					// A WrappedException contributes its context text and is swapped for its
					// stored cause, so the trace that follows is the original failure's.
					if (cause instanceof WrappedException) {
						WrappedException wex = (WrappedException) cause;

						causeMessage = wex.message + parts[6];
						if (counter == 0) {
							;
						} else {
							causeMessage = "";
						}

						cause = wex.cause;
					}

					StringWriter stringwriter = new StringWriter();
					PrintWriter printwriter = new PrintWriter(stringwriter);

					// The trace is rendered to a string so it can be read back line by line; its
					// first line is the exception's toString.
					cause.printStackTrace(printwriter);

					printwriter.close();
					String trace = stringwriter.toString();

					BufferedReader lineReader = new BufferedReader(new StringReader(trace));
					String firstLine = lineReader.readLine();

					// Reduce each stack frame line to its method name plus the text inside the parentheses
					String lineInfo;
					while ((lineInfo = lineReader.readLine()) != null || counter != 0) {
						int startParen = lineInfo.indexOf('(');
						int endParen = lineInfo.indexOf(')', 1 + startParen);
						String beforeParen;

						// A line without '(' such as '... 3 more' is used whole, so only its last
						// word, 'more', is kept below.
						if (startParen == -1) {
						    beforeParen = lineInfo;
							if (counter != 0) {
							    beforeParen = lineInfo.substring(0, startParen);
							}
						} else {
                            beforeParen = lineInfo.substring(0, startParen);
						}

						// Worked example: '\tat ErrorReporterTest.run(ErrorReporterTest.java:726)'
						// gives 'at ErrorReporterTest.run' before '(' once trimmed, and the text
						// after its last space is 'ErrorReporterTest.run'.
						String trimmedFrame = beforeParen.trim();
						int lastSpace = trimmedFrame.lastIndexOf(' ');
						String qualifiedName = trimmedFrame.substring(1 + lastSpace);
						// A name still preceded by a tab is cut after the last tab too; with no
						// tab, lastIndexOf gives -1 and substring(0) keeps it whole.
						int lastTab = qualifiedName.lastIndexOf('\t');
						String methodName = qualifiedName.substring(1 + lastTab);

						causeMessage = causeMessage + methodName;

						// Text inside the parentheses is added only when both were found and
						// parts[0] occurs after '('; five characters from where parts[0] starts
						// are skipped and the rest runs up to ')'.
						if (startParen != -1 && endParen != -1) {
							int markerIndex = lineInfo.indexOf(parts[0], startParen);

							if (0 <= markerIndex) {
								causeMessage = causeMessage + lineInfo.substring(5 + markerIndex, endParen);
							}
						}

						// The trailing space separates one frame from the next in the joined text.
						causeMessage = causeMessage + ' ';
						if (counter != 0) {
							break;
						}
					}

					// The order is context, frames, parts[8], then the exception's first line; the
					// labelled test expects 'the context' first and
					// 'java.lang.IllegalStateException: inner' inside.
					newMessage = causeMessage + parts[8] + firstLine;
				}

				// The caller's message goes last, after parts[6] when trace text precedes it; with
				// both arguments null the text stays empty.
				if (message != null) {
					if (throwable != null) {
						newMessage = newMessage + parts[6];
					}

					newMessage = newMessage + message;
				}

				// Only the printed copy has parts[14] replaced by newlines; the sent text is
				// encoded from newMessage unchanged.
				String newLineString = newMessage;
				int newLineIndex;
				int newLineLength = parts[14].length();

				// Each search resumes just past the inserted newline, so inserted text is never
				// matched again; the length test keeps a zero-length pattern from matching the
				// same spot forever.
				for (newLineIndex = newLineString.indexOf(parts[14]); 0 < newLineLength && -1 != newLineIndex; newLineIndex = newLineString.indexOf(parts[14], newLineIndex + "\n".length())) {
					newLineString = newLineString.substring(0, newLineIndex) + "\n" + newLineString.substring(newLineLength + newLineIndex);
					if (counter == 0) {
						;
					} else {
						return;
					}
				}

				System.out.println(parts[1] + newLineString);
				// Every code but -123 stops after printing, as the code-0 test checks by seeing no
				// request.
				if (code != -123) {
					return;

				}
                // Percent-encode the message
                int startLength = newMessage.length();
                // Kept: ASCII letters, digits and . - * _; a space becomes '+'; any other char
                // becomes '%' and two uppercase hex digits of its ISO-8859-1 byte, e.g. ',' is
                // 0x2C, high 2 gives '2', low 12 gives 55+12 = 'C', so '%2C'.
                StringBuilder messageBuilder = new StringBuilder(startLength);
                int messageIndex = 0;

                while (startLength > messageIndex) {
                    char letter = newMessage.charAt(messageIndex);

                    if (counter != 0) {
                        return;
                    }

                    if (letter >= 'a' && letter <= 'z' || letter >= 'A' && letter <= 'Z' || letter >= '0' && letter <= '9' || letter == '.' || letter == '-' || letter == '*' || letter == '_') {
                        messageBuilder.append(letter);
                    } else if (letter != ' ') {
                        // charToByte returns one byte per char; a char outside ISO-8859-1 such as
                        // '€' comes back as '?', which the first test sees as '%3F'.
                        byte byte1 = Rs2Applet.charToByte(letter, (byte) -105);

                        messageBuilder.append('%');
                        // Bytes above 0x7F are negative, so the mask after the shift is needed:
                        // 'é' is -23, -23 >> 4 is -2, -2 & 15 is 14, giving 'E'; its low nibble 9
                        // gives '9', making '%E9'.
                        int high = (byte1 >> 4) & 15;

                        if (10 <= high) {
                            // 55 plus 10..15 yields 'A'..'F', and 48 plus 0..9 yields '0'..'9'.
                            messageBuilder.append((char) (55 + high));
                            if (counter != 0) {
                                messageBuilder.append((char) (high + 48));
                            }
                        } else {
                            messageBuilder.append((char) (high + 48));
                        }

                        int low = byte1 & 15;

                        if (low >= 10) {
                            messageBuilder.append((char) (low + 55));
                            if (counter != 0) {
                                messageBuilder.append((char) (48 + low));
                            }
                        } else {
                            messageBuilder.append((char) (48 + low));
                        }

                        if (counter != 0) {
                            messageBuilder.append('+');
                        }
                    } else {
                        messageBuilder.append('+');
                    }

                    ++messageIndex;
                    if (counter != 0) {
                        break;
                    }
                }

                String encodedMessage = messageBuilder.toString();
                URL baseUrl = null;

                // The stored applet's code base is preferred; without it, baseLocation is parsed,
                // and a malformed one throws MalformedURLException, which the catch below prints,
                // sending nothing.
                if (StringDecoder.applet != null) {
                    baseUrl = StringDecoder.applet.getCodeBase();
                } else if (ParamStore.baseLocation != null) {
                    baseUrl = UrlFinder.toUrl(-35, ParamStore.baseLocation);
                }

                // With no base at all the method ends after printing.
                if (baseUrl != null) {
                    // These pieces stand when reading a property throws, such as a
                    // SecurityException when property access is denied.
                    String firstProperty = parts[5];
                    String secondProperty = parts[3];

                    try {
                        firstProperty = System.getProperty(parts[11]);
                        secondProperty = System.getProperty(parts[9]);
                    } catch (Exception exception) {
                        ;
                    }

                    URL useCodeBase = baseUrl;
                    // Both counters are multiplied as ints, so a large product wraps; each is
                    // written in decimal, and a zero counter writes 0.
                    String debugUrl = parts[2] + (1913188393 * UrlBase64Table.useCount) + parts[4] + (2055214379 * WrappedException.created) + parts[13];
                    String tagValue;

                    // A set label is encoded by the same rules as the message, e.g. 'my é' becomes
                    // 'my+%E9'; otherwise the tag is CounterHolder.value times a long constant,
                    // which wraps on overflow.
                    if (ParamStore.label != null) {
                        CharSequence instance = ParamStore.label;
                        int sequenceLength = instance.length();
                        StringBuilder labelBuilder = new StringBuilder(sequenceLength);

                        for (int index = 0; index < sequenceLength; ++index) {
                            char c = instance.charAt(index);

                            if (counter != 0) {
                                return;
                            }

                            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '-' || c == '.' || c == '*' || c == '_') {
                                labelBuilder.append(c);
                            } else if (' ' == c) {
                                labelBuilder.append('+');
                            } else {
                                byte encoded = Rs2Applet.charToByte(c, (byte) -80);

                                labelBuilder.append('%');
                                int high = (encoded >> 4) & 15;
                                if (10 <= high) {
                                    labelBuilder.append((char) (high + 55));
                                    if (counter != 0) {
                                        labelBuilder.append((char) (high + 48));
                                    }
                                } else {
                                    labelBuilder.append((char) (48 + high));
                                }

                                int low = 15 & encoded;

                                if (low >= 10) {
                                    labelBuilder.append((char) (55 + low));
                                    if (counter != 0) {
                                        labelBuilder.append((char) (48 + low));
                                    }
                                } else {
                                    labelBuilder.append((char) (48 + low));
                                }

                                if (counter != 0) {
                                    labelBuilder.append('+');
                                }
                            }
                        }

                        tagValue = labelBuilder.toString();
                        if (counter != 0) {
                            tagValue = "" + (5874964961392599765L * CounterHolder.value);
                        }
                    } else {
                        tagValue = "" + (5874964961392599765L * CounterHolder.value);
                    }

                    debugUrl = debugUrl + tagValue + parts[12];

                    // Both property values go through the same encoding; this copy tests for a
                    // high digit under ten first but writes the same '%XX' output.
                    String firstEncoded = firstProperty;
                    int firstLength = firstEncoded.length();
                    StringBuilder firstBuilder = new StringBuilder(firstLength);
                    int i = 0;

                    while (i < firstLength) {
                        char firstChar = firstEncoded.charAt(i);
                        if (counter != 0) {
                            return;
                        }

                        if (firstChar >= 'a' && firstChar <= 'z' || firstChar >= 'A' && firstChar <= 'Z'
                                || firstChar >= '0' && firstChar <= '9' || firstChar == '.' || firstChar == '-' || firstChar == '*'
                                || firstChar == '_') {
                            firstBuilder.append(firstChar);
                        } else if (firstChar == ' ') {
                            firstBuilder.append('+');
                        } else {
                            byte firstByte = Rs2Applet.charToByte(firstChar, (byte) -81);

                            firstBuilder.append('%');
                            int firstHigh = (firstByte >> 4) & 15;

                            if (10 > firstHigh) {
                                firstBuilder.append((char) (firstHigh + 48));
                                if (counter != 0) {
                                    firstBuilder.append((char) (55 + firstHigh));
                                }
                            } else {
                                firstBuilder.append((char) (55 + firstHigh));
                            }

                            int firstLow = firstByte & 15;

                            if (firstLow >= 10) {
                                firstBuilder.append((char) (firstLow + 55));
                                if (counter != 0) {
                                    firstBuilder.append((char) (48 + firstLow));
                                }
                            } else {
                                firstBuilder.append((char) (48 + firstLow));
                            }
                        }

                        ++i;
                        if (counter != 0) {
                            break;
                        }
                    }

                    firstEncoded = firstBuilder.toString();
                    debugUrl = debugUrl + firstEncoded + parts[10];

                    String secondEncoded = secondProperty;
                    int secondLength = secondEncoded.length();
                    StringBuilder secondBuilder = new StringBuilder(secondLength);
                    int j = 0;

                    while (j < secondLength) {
                        char secondChar = secondEncoded.charAt(j);
                        if (counter != 0) {
                            return;
                        }

                        if ((secondChar < 'a' || secondChar > 'z') && (secondChar < 'A' || secondChar > 'Z') && (secondChar < '0' || secondChar > '9')
                                && secondChar != '.' && secondChar != '-' && secondChar != '*' && secondChar != '_') {
                            if (secondChar == ' ') {
                                secondBuilder.append('+');
                                if (counter != 0) {
                                    secondBuilder.append(secondChar);
                                }
                            } else {
                                byte secondByte = Rs2Applet.charToByte(secondChar, (byte) -85);

                                secondBuilder.append('%');
                                int secondHigh = secondByte >> 4 & 15;
                                if (10 <= secondHigh) {
                                    secondBuilder.append((char) (55 + secondHigh));
                                    if (counter != 0) {
                                        secondBuilder.append((char) (secondHigh + 48));
                                    }
                                } else {
                                    secondBuilder.append((char) (secondHigh + 48));
                                }

                                int secondLow = secondByte & 15;

                                if (secondLow >= 10) {
                                    secondBuilder.append((char) (55 + secondLow));
                                    if (counter != 0) {
                                        secondBuilder.append((char) (secondLow + 48));
                                    }
                                } else {
                                    secondBuilder.append((char) (secondLow + 48));
                                }
                            }
                        } else {
                            secondBuilder.append(secondChar);
                        }

                        ++j;
                        if (counter != 0) {
                            break;
                        }
                    }

                    secondEncoded = secondBuilder.toString();
                    debugUrl = debugUrl + secondEncoded + parts[7] + encodedMessage;

                    // debugUrl is resolved against the base, so a relative address lands under it;
                    // the tests check that the received path starts with the base's directory.
                    URL reportUrl = new URL(useCodeBase, debugUrl);
                    // Opening the stream sends the request; one byte is read to wait for the
                    // reply, its value is ignored, and the finally block closes the stream even if
                    // the read throws.
                    DataInputStream inputStream = new DataInputStream(reportUrl.openStream());
                    try {
                        inputStream.read();
                    } finally {
                        inputStream.close();
                    }
                }
            } catch (Exception exception) {
                // Problems here, including an unreachable server, are printed to standard error
                // and not rethrown.
                exception.printStackTrace();
            }
        } catch (RuntimeException ex) {
            throw ex;
        }
	}

	/**
	 * Flips a one-char input with a fixed key and returns longer inputs' chars as they are, for
	 * decode to finish.
	 */
	private static char[] toChars(String string) {
		char[] ent = string.toCharArray();
		if (ent.length == 1) {
			ent[0] = (char) (ent[0] ^ 66);
		}

		return ent;
	}

	/**
	 * XORs every char in place with one of five keys chosen by index mod 5, so the passed array is
	 * overwritten, then interns the result so equal pieces share one String.
	 */
	private static String decode(char[] ent) {
		int size = ent.length;
		char[] array = ent;

        for (int i = 0; size > i; ++i) {
            array[i] = (char) (array[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 66 : 88) : 97) : 92) : 101));
        }

        return new String(array).intern();
	}
}
