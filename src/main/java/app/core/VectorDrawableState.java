/*
 * Holds a vector drawable's node tree together with its base size, viewport size, root alpha and a
 * name-to-node map. drawGroupTree walks the tree recursively and composes each group's matrix with
 * its parent's. Each path child either adds a clip or is filled and stroked after scaling from the
 * viewport to the target pixel size. One scratch Path pair, one PathMeasure and two Paints are
 * reused for every path and call; the PathMeasure and Paints are created lazily on first need.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import java.util.ArrayList;

public final class VectorDrawableState {
    public static final Matrix IDENTITY_MATRIX = new Matrix();
    public Paint strokePaint;
    public Paint fillPaint;
    public PathMeasure pathMeasure;
    /**
     * Scratch matrix, rewritten for every path: the group matrix followed by the viewport-to-pixel
     * scale.
     */
    public final Matrix finalPathMatrix = new Matrix();
    public float baseWidth = 0.0f;
    public float baseHeight = 0.0f;
    public float viewportWidth = 0.0f;
    public float viewportHeight = 0.0f;
    /**
     * Ranges over 0..255; getAlpha and setAlpha convert to and from 0..1.
     */
    public int rootAlpha = 255;
    public String rootName = null;
    public Boolean cachedStateful = null;
    /**
     * Filled by the copy constructor: the copied group tree registers into it, and a named root
     * maps to this state.
     */
    public final NameMap targetsMap = new NameMap(0);
    public final VectorGroup rootGroup;
    public final Path path;
    public final Path renderPath;

    public VectorDrawableState() {
        this.rootGroup = new VectorGroup();
        this.path = new Path();
        this.renderPath = new Path();
    }

    /**
     * Copies the group tree into this state's own targetsMap and copies both paths. Paints and the
     * PathMeasure are not copied; the copy builds its own the first time it draws.
     */
    public VectorDrawableState(VectorDrawableState vectorDrawableState) {
        this.rootGroup = new VectorGroup(vectorDrawableState.rootGroup, this.targetsMap);
        this.path = new Path(vectorDrawableState.path);
        this.renderPath = new Path(vectorDrawableState.renderPath);
        this.baseWidth = vectorDrawableState.baseWidth;
        this.baseHeight = vectorDrawableState.baseHeight;
        this.viewportWidth = vectorDrawableState.viewportWidth;
        this.viewportHeight = vectorDrawableState.viewportHeight;
        this.rootAlpha = vectorDrawableState.rootAlpha;
        this.rootName = vectorDrawableState.rootName;
        String name = vectorDrawableState.rootName;
        // The root is registered only when it has a name.
        if (name != null) {
            this.targetsMap.put(name, this);
        }
        this.cachedStateful = vectorDrawableState.cachedStateful;
    }

    /**
     * Draws one group and its descendants. The caller passes the parent's composed matrix and the
     * pixel size of the target.
     */
    public final void drawGroupTree(VectorGroup group, Matrix currentMatrix, Canvas canvas, int width, int height) {
        Matrix stackedMatrix = group.stackedMatrix;
        ArrayList children = group.children;
        // Overwritten on every draw, so a group's stacked matrix reflects only the most recent
        // traversal.
        stackedMatrix.set(currentMatrix);
        Matrix groupMatrix = group.stackedMatrix;
        // preConcat applies the group's local transform before the parent's, so children are
        // placed in the group's space first.
        groupMatrix.preConcat(group.localMatrix);
        // Clips added by clip-path children stay in effect for later siblings and their
        // descendants until the matching restore.
        canvas.save();
        for (int index = 0; index < children.size(); index++) {
            VectorNode child = (VectorNode) children.get(index);
            if (child instanceof VectorGroup) {
                drawGroupTree((VectorGroup) child, groupMatrix, canvas, width, height);
            } else if (child instanceof ClipPathBase) {
                ClipPathBase vectorPath = (ClipPathBase) child;
                // Maps viewport units to pixels. For example, a 24-unit viewport drawn at 48
                // pixels gives a scale of 2.
                float scaleX = width / this.viewportWidth;
                float scaleY = height / this.viewportHeight;
                // The smaller axis scale is used for stroke width, so strokes are not stretched by
                // non-uniform scaling.
                float minScale = Math.min(scaleX, scaleY);
                Matrix pathMatrix = this.finalPathMatrix;
                pathMatrix.set(groupMatrix);
                // postScale applies the viewport scale after the group transform, taking viewport
                // coordinates to pixels.
                pathMatrix.postScale(scaleX, scaleY);
                // Two unit vectors mapped through the group matrix give its scale for stroke widths
                float[] unitVectors = {0.0f, 1.0f, 1.0f, 0.0f};
                groupMatrix.mapVectors(unitVectors);
                float scaleLength1 = (float) Math.hypot(unitVectors[0], unitVectors[1]);
                float scaleLength2 = (float) Math.hypot(unitVectors[2], unitVectors[3]);
                // This is the determinant of the matrix's linear part. For a uniform scale of 2
                // the vectors become (0,2) and (2,0): both lengths are 2, the cross product is -4,
                // and the matrix scale is 4/2 = 2.
                float crossProduct = unitVectors[0] * unitVectors[3] - unitVectors[1] * unitVectors[2];
                float maxScale = Math.max(scaleLength1, scaleLength2);
                float matrixScale;
                if (maxScale > 0.0f) {
                    // A pure rotation gives a determinant of 1 and a length of 1, so its scale is
                    // 1.
                    matrixScale = Math.abs(crossProduct) / maxScale;
                } else {
                    matrixScale = 0.0f;
                }
                // A collapsed transform (zero determinant or zero vectors) skips the child
                // entirely, with no clip, fill or stroke.
                if (matrixScale != 0.0f) {
                    Path path = this.path;
                    path.reset();
                    PathNode[] nodes = vectorPath.pathNodes;
                    // Null nodes leave the path empty.
                    if (nodes != null) {
                        PathNode.nodesToPath(nodes, path);
                    }
                    Path renderPath = this.renderPath;
                    renderPath.reset();
                    // Clip children choose winding fill for mode 0 and even-odd otherwise, then
                    // intersect the canvas clip.
                    if (vectorPath instanceof VectorGroupDelegate) {
                        renderPath.setFillType(vectorPath.mode == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                        renderPath.addPath(path, pathMatrix);
                        canvas.clipPath(renderPath);
                    } else {
                        ParcelableQueue fullPath = (ParcelableQueue) vectorPath;
                        float trimPathStart = fullPath.trimPathStart;
                        // Trimming runs only when the range is not the full 0..1.
                        if (trimPathStart != 0.0f || fullPath.trimPathEnd != 1.0f) {
                            float trimPathOffset = fullPath.trimPathOffset;
                            // The offset shifts both ends and wraps them into 0..1. Start 0.5, end
                            // 0.9 and offset 0.3 give start 0.8 and end 0.2, which takes the
                            // two-segment branch: 0.8L to L, then 0 to 0.2L.
                            float start = (trimPathStart + trimPathOffset) % 1.0f;
                            float end = (fullPath.trimPathEnd + trimPathOffset) % 1.0f;
                            if (this.pathMeasure == null) {
                                this.pathMeasure = new PathMeasure();
                            }
                            this.pathMeasure.setPath(path, false);
                            float length = this.pathMeasure.getLength();
                            float startLength = start * length;
                            float endLength = end * length;
                            // The full path was already measured, so it can be cleared and
                            // refilled with only the trimmed segments.
                            path.reset();
                            if (startLength > endLength) {
                                this.pathMeasure.getSegment(startLength, length, path, true);
                                this.pathMeasure.getSegment(0.0f, endLength, path, true);
                            } else {
                                this.pathMeasure.getSegment(startLength, endLength, path, true);
                            }
                            path.rLineTo(0.0f, 0.0f);
                        }
                        renderPath.addPath(path, pathMatrix);
                        ColorSource fillColor = fullPath.fillColor;
                        // Fill is drawn only with a shader or a non-zero color; color 0 is fully
                        // transparent.
                        if (fillColor.shader != null || fillColor.color != 0) {
                            // Flag 1 is Paint.ANTI_ALIAS_FLAG.
                            if (this.fillPaint == null) {
                                (this.fillPaint = new Paint(1)).setStyle(Paint.Style.FILL);
                            }
                            Paint fillPaint = this.fillPaint;
                            Shader shader = (Shader) fillColor.shader;
                            if (shader != null) {
                                // The shader gets the path matrix so its viewport-space
                                // coordinates follow the path. fillAlpha in 0..1 becomes 0..255.
                                shader.setLocalMatrix(pathMatrix);
                                fillPaint.setShader(shader);
                                fillPaint.setAlpha(Math.round(fullPath.fillAlpha * 255.0f));
                            } else {
                                fillPaint.setShader(null);
                                fillPaint.setAlpha(255);
                                int color = fillColor.color;
                                // For example, color 0xFF00FF00 with fillAlpha 0.5 gives alpha
                                // (int)127.5 = 0x7F, so the paint color is 0x7F00FF00.
                                float fillAlpha = fullPath.fillAlpha;
                                PorterDuff.Mode tintMode = VectorDrawableImpl.DEFAULT_TINT_MODE;
                                // Scales the color's alpha channel by the fill alpha
                                fillPaint.setColor(color & 0xffffff | (int) (Color.alpha(color) * fillAlpha) << 24);
                            }
                            fillPaint.setColorFilter(null);
                            // The fill type is set on every draw because renderPath is shared
                            // between paths.
                            renderPath.setFillType(fullPath.mode == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                            canvas.drawPath(renderPath, fillPaint);
                        }
                        ColorSource strokeColor = fullPath.strokeColor;
                        if (strokeColor.shader != null || strokeColor.color != 0) {
                            if (this.strokePaint == null) {
                                (this.strokePaint = new Paint(1)).setStyle(Paint.Style.STROKE);
                            }
                            Paint strokePaint = this.strokePaint;
                            // A null join or cap leaves the shared stroke paint with whatever
                            // value the previous path set.
                            Paint.Join join = fullPath.strokeLineJoin;
                            if (join != null) {
                                strokePaint.setStrokeJoin(join);
                            }
                            Paint.Cap cap = fullPath.strokeLineCap;
                            if (cap != null) {
                                strokePaint.setStrokeCap(cap);
                            }
                            strokePaint.setStrokeMiter(fullPath.strokeMiterLimit);
                            Shader shader = (Shader) strokeColor.shader;
                            if (shader != null) {
                                shader.setLocalMatrix(pathMatrix);
                                strokePaint.setShader(shader);
                                strokePaint.setAlpha(Math.round(fullPath.strokeAlpha * 255.0f));
                            } else {
                                strokePaint.setShader(null);
                                strokePaint.setAlpha(255);
                                int color = strokeColor.color;
                                float strokeAlpha = fullPath.strokeAlpha;
                                PorterDuff.Mode tintMode = VectorDrawableImpl.DEFAULT_TINT_MODE;
                                // Scales the color's alpha channel by the stroke alpha
                                strokePaint.setColor(color & 0xffffff | (int) (Color.alpha(color) * strokeAlpha) << 24);
                            }
                            strokePaint.setColorFilter(null);
                            // For example, width 2 with a viewport scale of 2 and a rotation-only
                            // matrix (scale 1) strokes at 2*2*1 = 4 pixels.
                            strokePaint.setStrokeWidth(fullPath.strokeWidth * (minScale * matrixScale));
                            canvas.drawPath(renderPath, strokePaint);
                        }
                    }
                }
            }
        }
        // Removes the clips this group's children added, so they do not reach the parent's later
        // siblings.
        canvas.restore();
    }

    public float getAlpha() {
        // For example, rootAlpha 128 gives 128/255 ≈ 0.502.
        return ((float) getRootAlpha()) / 255.0f;
    }

    public int getRootAlpha() {
        return this.rootAlpha;
    }

    public void setAlpha(float alpha) {
        // Truncates toward zero, so 0.5 becomes 127. Nothing clamps the range.
        this.setRootAlpha((int) (alpha * 255.0f));
    }

    public void setRootAlpha(int rootAlpha) {
        // Stored as given, with no range check.
        this.rootAlpha = rootAlpha;
    }
}
