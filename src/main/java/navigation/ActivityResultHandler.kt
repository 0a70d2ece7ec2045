package navigation

import app.content.pipeline.ContentRequestPipeline

/** The tab that a page's activity results belong to (its chrome client takes the results). */
class ActivityResultHandler(val item: ContentRequestPipeline)
