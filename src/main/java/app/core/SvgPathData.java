/*
 * Holds one SVG path command letter with its flat float arguments and replays arrays of such nodes
 * onto an android.graphics.Path. drawPath walks the nodes in order and passes state from node to
 * node through a six-float array: the current point, the last control point and the subpath start.
 * It also tracks previousCommand, which S/s and T/t read to decide whether to reflect the prior
 * curve's control point. Arc commands call arcTo, which turns the SVG endpoint form into a center
 * and an angle range and emits one cubic Bezier per slice of at most 45 degrees.
 */
package app.core;

import android.graphics.Path;

public final class SvgPathData {
    
    /**
     * Read in groups of the command's arity, so one node may carry several segments; for example,
     * L with four floats draws two lines. The length must be a multiple of that group size, or
     * drawPath reads past the end and throws ArrayIndexOutOfBoundsException.
     */
    public final float[] arguments;
    
    /**
     * Upper case means absolute coordinates and lower case relative ones in drawPath. A letter
     * drawPath does not know draws nothing and only consumes two floats per group.
     */
    public char command;

    public SvgPathData(char c, float[] args) {
        this.command = c;
        this.arguments = args;
    }

    public SvgPathData(SvgPathData p) {
        this.command = p.command;
        float[] args = p.arguments;
        this.arguments = ArrayCopies.copyOf(args, args.length);
    }

    // Approximates an elliptical arc from (x0, y0) to (x1, y1) with cubic Bezier segments.
    public static void arcTo(Path path, float x0, float y0, float x1, float y1, float radiusX, float radiusY,
            float rotation, boolean largeArc, boolean sweep) {
        // rotation is in degrees; its cosine and sine map the end points into the ellipse's own
        // axes here and map the center found back to path coordinates near the end.
        double radians = Math.toRadians(rotation);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double currentX = x0;
        double currentY = y0;
        double rx = radiusX;
        // The start point, rotated by minus the rotation and divided by the radii; the end point
        // gets the same map just below. In this space the ellipse is a unit circle.
        double x0p = (currentY * sin + currentX * cos) / rx;
        double ry = radiusY;
        double y0p = (currentY * cos + -x0 * sin) / ry;
        double endY = y1;
        double x1p = (endY * sin + x1 * cos) / rx;
        double y1p = (endY * cos + -x1 * sin) / ry;
        double dx = x0p - x1p;
        double dy = y0p - y1p;
        double midX = (x0p + x1p) / 2.0;
        double midY = (y0p + y1p) / 2.0;
        // Squared chord length on the unit circle; equal end points give 0, and the method returns
        // without drawing anything.
        double distanceSquared = dy * dy + dx * dx;
        if (distanceSquared == 0.0) {
            return;
        }
        // On a unit circle the center lies sqrt(1 - d²/4) from the chord midpoint, which equals d
        // times sqrt(1/d² - 1/4); that is why root later multiplies dx and dy. A negative value
        // means the chord is longer than the diameter 2.
        double discriminant = 1.0 / distanceSquared - 0.25;
        if (discriminant < 0.0) {
            // Radii are too small to reach the end point: scale them up and retry.
            float scale = (float) (Math.sqrt(distanceSquared) / 1.99999);
            arcTo(path, x0, y0, x1, y1, radiusX * scale, scale * radiusY, rotation, largeArc, sweep);
            return;
        }
        double root = Math.sqrt(discriminant);
        // The chord vector times root; swapping its parts with one sign flipped gives the
        // perpendicular offset from the midpoint to the center.
        double offsetX = dx * root;
        double offsetY = root * dy;
        double centerX;
        double centerY;
        // Of the two circles through both points, equal largeArc and sweep flags put the center on
        // one side of the chord and unequal flags on the other, as the SVG arc rules require.
        if (largeArc == sweep) {
            centerX = midX - offsetY;
            centerY = midY + offsetX;
        } else {
            centerX = midX + offsetY;
            centerY = midY - offsetX;
        }
        // angle is where the start point sits on the unit circle, and sweepAngle is the raw
        // difference to the end, somewhere between -2π and 2π.
        double angle = Math.atan2(y0p - centerY, x0p - centerX);
        double sweepAngle = Math.atan2(y1p - centerY, x1p - centerX) - angle;
        // If the sign of the raw sweep disagrees with the sweep flag, a full turn is added or
        // taken away. For example, sweep true with a raw -π/2 becomes 3π/2, so the arc goes the
        // long way round in the positive direction.
        if (sweep != sweepAngle >= 0.0) {
            if (sweepAngle > 0.0) {
                sweepAngle -= 6.283185307179586;
            } else {
                sweepAngle += 6.283185307179586;
            }
        }
        // The center is scaled by the radii and rotated back by the rotation angle, giving (cx,
        // cy) in the path's own coordinates.
        double scaledCenterX = centerX * rx;
        double scaledCenterY = centerY * ry;
        double cx = scaledCenterX * cos - scaledCenterY * sin;
        double cy = scaledCenterY * cos + scaledCenterX * sin;
        // One cubic per started eighth of a turn: a sweep of π gives 4 segments, 3π/2 gives 6 and
        // 0.1 radians gives 1, so each segment spans at most π/4.
        int segments = (int) Math.ceil(Math.abs(sweepAngle * 4.0 / Math.PI));
        double cosTheta = Math.cos(radians);
        double sinTheta = Math.sin(radians);
        double cosStart = Math.cos(angle);
        double sinStart = Math.sin(angle);
        double negRx = -rx;
        double negRxCos = negRx * cosTheta;
        double rySin = ry * sinTheta;
        // derivX and derivY are the derivative of the rotated ellipse with respect to the angle,
        // taken at the start. Each loop pass computes the same at the segment's end and carries it
        // forward as the next start tangent.
        double derivX = negRxCos * sinStart - rySin * cosStart;
        double negRxSin = negRx * sinTheta;
        double ryCos = ry * cosTheta;
        double anglePerSegment = sweepAngle / segments;
        double derivY = cosStart * ryCos + sinStart * negRxSin;
        int segment = 0;
        while (segment < segments) {
            // Each pass advances by anglePerSegment and carries the end point and tangent forward,
            // so consecutive cubics join with matching tangents.
            double nextAngle = angle + anglePerSegment;
            double sinNext = Math.sin(nextAngle);
            double cosNext = Math.cos(nextAngle);
            double pointX = rx * cosTheta * cosNext + cx - rySin * sinNext;
            double pointY = ryCos * sinNext + (rx * sinTheta * cosNext + cy);
            double nextDerivX = negRxCos * sinNext - rySin * cosNext;
            double nextDerivY = cosNext * ryCos + sinNext * negRxSin;
            double delta = nextAngle - angle;
            double tanHalf = Math.tan(delta / 2.0);
            double sinDelta = Math.sin(delta);
            // alpha scales the end tangents into the inner control points. For a 45-degree
            // segment, tan(π/8)² is about 0.1716, so alpha = sin(π/4) × (sqrt(4.5147) − 1) / 3 ≈
            // 0.7071 × 1.1248 / 3 ≈ 0.265.
            double alpha = (Math.sqrt(tanHalf * 3.0 * tanHalf + 4.0) - 1.0) * sinDelta / 3.0;
            // A zero-length relative line at the current point; it has no length, so the drawn
            // outline is unchanged.
            path.rLineTo(0.0f, 0.0f);
            // The first control point is the segment start plus alpha times the start tangent, and
            // the second is the segment end minus alpha times the end tangent. currentX and
            // currentY begin as the x0 and y0 the caller passed, so the first cubic starts there.
            path.cubicTo((float) (derivX * alpha + currentX), (float) (derivY * alpha + currentY),
                    (float) (pointX - alpha * nextDerivX), (float) (pointY - alpha * nextDerivY), (float) pointX,
                    (float) pointY);
            segment++;
            currentY = pointY;
            angle = nextAngle;
            derivY = nextDerivY;
            derivX = nextDerivX;
            currentX = pointX;
        }
    }

    // Replays the SVG path commands onto the given path.
    public static void drawPath(SvgPathData[] pathData, Path p) {
        // Slots 0-1 hold the current point, 2-3 the last control point used for S and T
        // reflection, and 4-5 the start of the subpath that Z returns to. All start at the origin,
        // so a leading relative command is measured from (0, 0).
        float[] current = new float[6];
        // Starting as 'm' means a first S, s, T or t finds no previous curve and uses the current
        // point as its first control point.
        char previousCommand = 'm';

        for (SvgPathData pathDataNode : pathData) {
            char command = pathDataNode.command;
            float[] arguments = pathDataNode.arguments;
            // Locals are loaded from the array for each node and written back after all its
            // groups, so every group in one node sees the end point of the group before it.
            float currentX = current[0];
            float currentY = current[1];
            float ctrlPointX = current[2];
            float ctrlPointY = current[3];
            float subpathStartX = current[4];
            float subpathStartY = current[5];
            int step;
            // step is how many floats one segment of this command takes: 7 for arcs (rx, ry,
            // rotation, large-arc flag, sweep flag, x, y), 6 for C, 4 for Q and S, 1 for H and V,
            // and 2 for all other letters.
            switch (command) {
                case 'A':
                case 'a':
                    step = 7;
                    break;
                case 'C':
                case 'c':
                    step = 6;
                    break;
                case 'H':
                case 'V':
                case 'h':
                case 'v':
                    step = 1;
                    break;
                case 'Q':
                case 'S':
                case 'q':
                case 's':
                    step = 4;
                    break;
                case 'Z':
                case 'z':
                    // Z closes the contour, moves back to the subpath start and resets the current
                    // point and control point there, so a following relative command is measured
                    // from that start. It then falls into default, but with an empty argument
                    // array the loop below does not run.
                    p.close();
                    p.moveTo(subpathStartX, subpathStartY);
                    currentX = subpathStartX;
                    ctrlPointX = currentX;
                    currentY = subpathStartY;
                    ctrlPointY = currentY;
                    // falls through
                default:
                    step = 2;
                    break;
            }
            int index = 0;
            // Walks the arguments one group at a time; index is the offset of the group, and each
            // branch leaves nextX and nextY at the point where its segment ends.
            while (index < arguments.length) {
                float nextX;
                float nextY;
                // The nested tests dispatch on the letter. Branches that break out of segmentDone
                // or relativeDone set nextX and nextY themselves. Branches that reach the bottom
                // of relativeDone first advance currentX and currentY, and those become the next
                // point.
                if (command != 'A') {
                    if (command != 'C') {
                        if (command != 'H') {
                            if (command != 'Q') {
                                if (command != 'V') {
                                    if (command != 'a') {
                                        segmentDone: {
                                            relativeDone: {
                                                if (command != 'c') {
                                                    if (command != 'h') {
                                                        float lastDy;
                                                        if (command != 'q') {
                                                            float deltaY;
                                                            if (command != 'v') {
                                                                if (command == 'L') {
                                                                    float x = arguments[index];
                                                                    int yIndex = index + 1;
                                                                    p.lineTo(x, arguments[yIndex]);
                                                                    nextX = arguments[index];
                                                                    nextY = arguments[yIndex];
                                                                    break segmentDone;
                                                                }
                                                                if (command == 'M') {
                                                                    nextX = arguments[index];
                                                                    nextY = arguments[index + 1];
                                                                    // Only the first pair of an M is a move and a new
                                                                    // subpath start; later pairs in the same node are
                                                                    // drawn as lines. For example, M 0 0 10 0 10 10
                                                                    // moves to (0, 0) and then draws two lines.
                                                                    if (index > 0) {
                                                                        p.lineTo(nextX, nextY);
                                                                    } else {
                                                                        p.moveTo(nextX, nextY);
                                                                        subpathStartX = nextX;
                                                                        subpathStartY = nextY;
                                                                    }
                                                                    break segmentDone;
                                                                }
                                                                if (command == 'S') {
                                                                    // After a cubic, S reflects the previous second
                                                                    // control point through the current point to get its
                                                                    // first control point; after any other command the
                                                                    // current point itself is used. Example: current
                                                                    // (10, 10) and control (8, 6) give (12, 14). The
                                                                    // result sits in currentX and currentY only for the
                                                                    // cubicTo call, since nextX and nextY come from the
                                                                    // arguments.
                                                                    if (previousCommand == 'c' || previousCommand == 's' || previousCommand == 'C' || previousCommand == 'S') {
                                                                        currentX = currentX * 2.0f - ctrlPointX;
                                                                        currentY = currentY * 2.0f - ctrlPointY;
                                                                    }
                                                                    float x2 = arguments[index];
                                                                    int y2Index = index + 1;
                                                                    float y2 = arguments[y2Index];
                                                                    int xIndex = index + 2;
                                                                    float x = arguments[xIndex];
                                                                    int yIndex = index + 3;
                                                                    p.cubicTo(currentX, currentY, x2, y2, x, arguments[yIndex]);
                                                                    // The explicit second control point becomes the one
                                                                    // a later S or s reflects.
                                                                    ctrlPointX = arguments[index];
                                                                    ctrlPointY = arguments[y2Index];
                                                                    nextX = arguments[xIndex];
                                                                    nextY = arguments[yIndex];
                                                                    break segmentDone;
                                                                }
                                                                if (command == 'T') {
                                                                    if (previousCommand == 'q' || previousCommand == 't' || previousCommand == 'Q' || previousCommand == 'T') {
                                                                        currentX = currentX * 2.0f - ctrlPointX;
                                                                        currentY = currentY * 2.0f - ctrlPointY;
                                                                    }
                                                                    float x = arguments[index];
                                                                    int yIndex = index + 1;
                                                                    p.quadTo(currentX, currentY, x, arguments[yIndex]);
                                                                    nextX = arguments[index];
                                                                    nextY = arguments[yIndex];
                                                                    // For T the reflected point is itself the curve's
                                                                    // control point, so it is stored for a further T to
                                                                    // reflect in turn.
                                                                    ctrlPointX = currentX;
                                                                    ctrlPointY = currentY;
                                                                    break segmentDone;
                                                                }
                                                                if (command != 'l') {
                                                                    if (command != 'm') {
                                                                        if (command != 's') {
                                                                            if (command != 't') {
                                                                                // A letter that none of the branches know leaves the
                                                                                // point where it is and draws nothing.
                                                                                nextX = currentX;
                                                                            } else {
                                                                                float reflectDy;
                                                                                float reflectDx;
                                                                                // Relative t works in offsets: the control offset is
                                                                                // the current point minus the previous control
                                                                                // point, or zero after a non-quadratic command. The
                                                                                // stored control point is made absolute again by
                                                                                // adding the current point from before this segment.
                                                                                if (previousCommand != 'q' && previousCommand != 't' && previousCommand != 'Q' && previousCommand != 'T') {
                                                                                    reflectDy = 0.0f;
                                                                                    reflectDx = 0.0f;
                                                                                } else {
                                                                                    reflectDx = currentX - ctrlPointX;
                                                                                    reflectDy = currentY - ctrlPointY;
                                                                                }
                                                                                float dx = arguments[index];
                                                                                int dyIndex = index + 1;
                                                                                p.rQuadTo(reflectDx, reflectDy, dx, arguments[dyIndex]);
                                                                                ctrlPointY = reflectDy + currentY;
                                                                                nextX = currentX + arguments[index];
                                                                                currentY += arguments[dyIndex];
                                                                                ctrlPointX = reflectDx + currentX;
                                                                            }
                                                                            nextY = currentY;
                                                                            break relativeDone;
                                                                        }
                                                                        float reflectDx;
                                                                        float reflectDy;
                                                                        // The same reflection as S, but kept as an offset
                                                                        // from the current point, because rCubicTo takes
                                                                        // relative control points.
                                                                        if (previousCommand != 'c' && previousCommand != 's' && previousCommand != 'C' && previousCommand != 'S') {
                                                                            reflectDx = 0.0f;
                                                                            reflectDy = 0.0f;
                                                                        } else {
                                                                            reflectDy = currentY - ctrlPointY;
                                                                            reflectDx = currentX - ctrlPointX;
                                                                        }
                                                                        float ctrl2Dx = arguments[index];
                                                                        int ctrl2DyIndex = index + 1;
                                                                        float ctrl2Dy = arguments[ctrl2DyIndex];
                                                                        int dxIndex = index + 2;
                                                                        float dx = arguments[dxIndex];
                                                                        int dyIndex = index + 3;
                                                                        p.rCubicTo(reflectDx, reflectDy, ctrl2Dx, ctrl2Dy, dx, arguments[dyIndex]);
                                                                        // The control point is stored in absolute
                                                                        // coordinates by adding its offset to the current
                                                                        // point from before this segment, which is only
                                                                        // advanced afterwards.
                                                                        ctrlPointX = arguments[index] + currentX;
                                                                        ctrlPointY = arguments[ctrl2DyIndex] + currentY;
                                                                        currentX += arguments[dxIndex];
                                                                        lastDy = arguments[dyIndex];
                                                                        currentY += lastDy;
                                                                    } else {
                                                                        float dx = arguments[index];
                                                                        currentX += dx;
                                                                        float dy = arguments[index + 1];
                                                                        currentY += dy;
                                                                        // The first pair of an m is a relative move that
                                                                        // also sets the subpath start; later pairs become
                                                                        // relative lines, with currentX and currentY already
                                                                        // advanced for the shared update below.
                                                                        if (index <= 0) {
                                                                            p.rMoveTo(dx, dy);
                                                                            nextX = currentX;
                                                                            subpathStartX = nextX;
                                                                            nextY = currentY;
                                                                            subpathStartY = nextY;
                                                                            break relativeDone;
                                                                        }
                                                                        p.rLineTo(dx, dy);
                                                                    }
                                                                } else {
                                                                    float dx = arguments[index];
                                                                    int dyIndex = index + 1;
                                                                    p.rLineTo(dx, arguments[dyIndex]);
                                                                    currentX += arguments[index];
                                                                    deltaY = arguments[dyIndex];
                                                                    currentY += deltaY;
                                                                }
                                                            } else {
                                                                // v moves only y by its one offset, and h below
                                                                // moves only x.
                                                                p.rLineTo(0.0f, arguments[index]);
                                                                deltaY = arguments[index];
                                                                currentY += deltaY;
                                                            }
                                                        } else {
                                                            float ctrlDx = arguments[index];
                                                            int ctrlDyIndex = index + 1;
                                                            float ctrlDy = arguments[ctrlDyIndex];
                                                            int dxIndex = index + 2;
                                                            float dx = arguments[dxIndex];
                                                            int dyIndex = index + 3;
                                                            p.rQuadTo(ctrlDx, ctrlDy, dx, arguments[dyIndex]);
                                                            ctrlPointX = arguments[index] + currentX;
                                                            ctrlPointY = arguments[ctrlDyIndex] + currentY;
                                                            currentX += arguments[dxIndex];
                                                            lastDy = arguments[dyIndex];
                                                            currentY += lastDy;
                                                        }
                                                    } else {
                                                        p.rLineTo(arguments[index], 0.0f);
                                                        currentX += arguments[index];
                                                    }
                                                } else {
                                                    float ctrl1Dx = arguments[index];
                                                    float ctrl1Dy = arguments[index + 1];
                                                    int ctrl2DxIndex = index + 2;
                                                    float ctrl2Dx = arguments[ctrl2DxIndex];
                                                    int ctrl2DyIndex = index + 3;
                                                    float ctrl2Dy = arguments[ctrl2DyIndex];
                                                    int dxIndex = index + 4;
                                                    float dx = arguments[dxIndex];
                                                    int dyIndex = index + 5;
                                                    p.rCubicTo(ctrl1Dx, ctrl1Dy, ctrl2Dx, ctrl2Dy, dx, arguments[dyIndex]);
                                                    ctrlPointX = arguments[ctrl2DxIndex] + currentX;
                                                    ctrlPointY = arguments[ctrl2DyIndex] + currentY;
                                                    currentX += arguments[dxIndex];
                                                    currentY += arguments[dyIndex];
                                                }
                                                nextX = currentX;
                                                nextY = currentY;
                                            }
                                        }
                                    } else {
                                        // The end point is the offset plus the current point,
                                        // because arcTo works in absolute coordinates; a nonzero
                                        // flag value counts as true.
                                        int endXIndex = index + 5;
                                        float endX = arguments[endXIndex] + currentX;
                                        int endYIndex = index + 6;
                                        float endY = arguments[endYIndex] + currentY;
                                        float radiusX = arguments[index];
                                        float radiusY = arguments[index + 1];
                                        float rotation = arguments[index + 2];
                                        boolean largeArc;
                                        if (arguments[index + 3] != 0.0f) {
                                            largeArc = true;
                                        } else {
                                            largeArc = false;
                                        }
                                        float sweepFlag = arguments[index + 4];
                                        arcTo(p, currentX, currentY, endX, endY, radiusX, radiusY, rotation, largeArc, sweepFlag != 0.0f);
                                        nextX = currentX + arguments[endXIndex];
                                        nextY = currentY + arguments[endYIndex];
                                        // After an arc, the control point is moved to the arc's
                                        // end point.
                                        ctrlPointX = nextX;
                                        ctrlPointY = nextY;
                                    }
                                } else {
                                    nextX = currentX;
                                    // V keeps the x of the current point and replaces only y; H
                                    // below does the reverse.
                                    p.lineTo(nextX, arguments[index]);
                                    nextY = arguments[index];
                                }
                            } else {
                                float ctrlX = arguments[index];
                                int ctrlYIndex = index + 1;
                                float ctrlY = arguments[ctrlYIndex];
                                int xIndex = index + 2;
                                float x = arguments[xIndex];
                                int yIndex = index + 3;
                                // Q stores its control point so that a following T or t can
                                // reflect it.
                                p.quadTo(ctrlX, ctrlY, x, arguments[yIndex]);
                                ctrlPointX = arguments[index];
                                ctrlPointY = arguments[ctrlYIndex];
                                nextX = arguments[xIndex];
                                nextY = arguments[yIndex];
                            }
                        } else {
                            nextY = currentY;
                            p.lineTo(arguments[index], nextY);
                            nextX = arguments[index];
                        }
                    } else {
                        float x1 = arguments[index];
                        float y1 = arguments[index + 1];
                        int x2Index = index + 2;
                        float x2 = arguments[x2Index];
                        int y2Index = index + 3;
                        float y2 = arguments[y2Index];
                        int xIndex = index + 4;
                        float x = arguments[xIndex];
                        int yIndex = index + 5;
                        p.cubicTo(x1, y1, x2, y2, x, arguments[yIndex]);
                        nextX = arguments[xIndex];
                        nextY = arguments[yIndex];
                        // C keeps its second control point for a following S or s.
                        ctrlPointX = arguments[x2Index];
                        ctrlPointY = arguments[y2Index];
                    }
                } else {
                    // Radii, rotation and both flags are passed straight through, with a flag
                    // counting as true when nonzero; the end point becomes both the new current
                    // point and the control point.
                    int endXIndex = index + 5;
                    float endX = arguments[endXIndex];
                    int endYIndex = index + 6;
                    arcTo(p, currentX, currentY, endX, arguments[endYIndex], arguments[index], arguments[index + 1], arguments[index + 2], arguments[index + 3] != 0.0f, arguments[index + 4] != 0.0f);
                    ctrlPointX = arguments[endXIndex];
                    nextY = arguments[endYIndex];
                    ctrlPointY = nextY;
                    nextX = ctrlPointX;
                }
                // The next group starts step floats later, and previousCommand becomes this
                // letter, so a repeated S group inside one node reflects the control point set by
                // the group before it.
                index += step;
                currentX = nextX;
                currentY = nextY;
                previousCommand = command;
            }
            // Saved so that the next node starts from where this one ended.
            current[0] = currentX;
            current[1] = currentY;
            current[2] = ctrlPointX;
            current[3] = ctrlPointY;
            current[4] = subpathStartX;
            current[5] = subpathStartY;
            // Set again after the loop so that a node with no arguments, such as Z, still becomes
            // the previous command for the next node.
            previousCommand = pathDataNode.command;
        }
    }
}
